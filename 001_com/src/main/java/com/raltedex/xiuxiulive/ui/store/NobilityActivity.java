/*
 * Shows a full-screen nobility page where a tab menu and a paging view stay in step. Choosing a
 * tab moves the pager to that index, and swiping the pager selects the matching tab. Both paths
 * set the title from the same six-entry name array, so tab index, page index and array index must
 * stay aligned.
 */
package com.raltedex.xiuxiulive.ui.store;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoto.customview.RollPageView.RollPageView;
import com.bravoto.lib_base.utils.FullScreenUtil;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.RollViewAdapter;
import com.raltedex.xiuxiulive.ui.BaseActivity;
import com.raltedex.xiuxiulive.widget.CustomTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 贵族页面
 */

public class NobilityActivity extends BaseActivity
        implements CustomTabLayout.OnClickLeftMenuListener, RollPageView.OnPageSelectListener {
    /**
     * Tab labels and titles, indexed by position; their count must match the six pages built in
     * initView, or onPageSelected would read past the array.
     */
    private String[] mStrings = new String[]{"侠士", "骑士", "子爵", "公爵", "君王", "皇帝"};
    private CustomTabLayout mCustomTabLayout;
    private RollPageView mRollPageView;
    private TextView mTvTitle;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, NobilityActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nobility;
    }

    @Override
    protected void initView() {
        super.initView();
        // Switches to full screen before the views are found and configured.
        FullScreenUtil.fullScreen(this);
        mCustomTabLayout = findViewById(R.id.activity_nobility_tab);
        mCustomTabLayout.setLeftMenu(mStrings);
        mCustomTabLayout.setLineView(R.drawable.bg_white_3cir);
        mRollPageView = findViewById(R.id.activity_nobility_roll);
        mRollPageView.setRotationViewPageTransformer(0.6f, true, 0.3f);
        mRollPageView.setHintView(null);
        RollViewAdapter adapter = new RollViewAdapter(NobilityActivity.this);
        List<View> views = new ArrayList<>();
        // Builds one full-size, fit-centred ImageView per tab, giving six pages that match
        // mStrings.
        for (int i = 0; i < 6; i++) {
            ImageView imageView = new ImageView(mRollPageView.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            views.add(imageView);
        }
        // The adapter gets the page views before being attached to the roll view.
        adapter.setViews(views);
        mRollPageView.setAdapter(adapter);
        mTvTitle = findViewById(R.id.activity_nobility_tv_title);
        // Listeners are registered only after the tabs, pages and title view exist, because both
        // callbacks use all three.
        mCustomTabLayout.setOnClickLeftMenuListener(this);
        mRollPageView.setOnPageSelectListener(this);
    }

    @Override
    public void onClickLeftMenu(View view, int position) {
        // Tab to pager: moves the pager and updates the title directly.
        mRollPageView.getViewPager().setCurrentItem(position);
        mTvTitle.setText(mStrings[position]);
    }

    @Override
    public void onPageSelected(int position) {
        // Pager to tab: selects the tab and sets the same title, keeping both paths consistent.
        mCustomTabLayout.setSelectLeftMenu(position);
        mTvTitle.setText(mStrings[position]);
    }
}
