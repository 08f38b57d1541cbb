/*
 * Shows the about screen. initData fills the version label from OtherUtil.getVersionName, and the
 * activity itself handles clicks on both text rows: one opens the service-and-terms web page, the
 * other dials the service phone. BaseActivity calls initView before initData, and the version
 * label set there must already have been found in initView. The toolbar's back action finishes the
 * activity.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravoto.customview.ToolBar;
import com.bravoto.lib_base.utils.OtherUtil;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseActivity;
import com.raltedex.xiuxiulive.utils.GoWebUtil;
import com.raltedex.xiuxiulive.utils.SpUtil;

public class AboutUsActivity extends BaseActivity
{
    private TextView mTvVersion;

    /**
     * Static launcher, so callers need only an Activity; no extras are put on the intent.
     */
    public static void startActivity(Activity activity)
    {
        Intent intent = new Intent(activity, AboutUsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initView()
    {
        super.initView();
        ToolBar toolBar = findViewById(R.id.activity_about_us_bar);
        toolBar.setOnLeftClickListener(this::finish);
        mTvVersion = findViewById(R.id.activity_about_us_tv_version);
        findViewById(R.id.activity_about_us_tv_service).setOnClickListener(this);
        findViewById(R.id.activity_about_us_tv_contact_us).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        super.initData(savedInstanceState);
        mTvVersion.setText(OtherUtil.getVersionName(this));
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.activity_about_us_tv_service:
                GoWebUtil.goServiceAndTerms(this);
                break;
            case R.id.activity_about_us_tv_contact_us:
                // The number is read from stored config under servicePhone at click time, so the
                // value current at the tap is the one dialed.
                OtherUtil.callPhone(this, SpUtil.getConfigString("servicePhone"));
                break;
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_about_us;
    }
}
