/*
 * Full-screen screen that plays one post's video with an operations overlay on top. The post and
 * its list index arrive as Intent extras and are stored in a DynamicVideoViewHolder scoped to this
 * activity. Both child fragments then read them through that shared view model.
 */
package com.raltedex.xiuxiulive.ui.dynamic;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;

import com.bravoto.lib_base.utils.FullScreenUtil;
import com.alrovo.lib_model.model.DynamicBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseActivity;

public class DynamicVideoActivity extends BaseActivity<DynamicVideoViewHolder> {

    public static void startActivity(Activity activity, DynamicBean dynamicBean, int index) {
        Intent intent = new Intent(activity, DynamicVideoActivity.class);
        intent.putExtra("bean", dynamicBean);
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Full-screen mode is applied before the base class's view setup runs.
        FullScreenUtil.fullScreen(this);
        super.initView();
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        mViewModel = ViewModelProviders.of(this).get(DynamicVideoViewHolder.class);
        if (getIntent() != null) {
            // getParcelableExtra returns null when the extra is missing, and initData then
            // finishes the activity.
            mViewModel.setDynamicBean(getIntent().getParcelableExtra("bean"));
            mViewModel.setIndex(getIntent().getIntExtra("index", 0));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (mViewModel.getDynamicBean() == null) {
            finish();
            return;
        }
        // After recreation, the fragment manager restores both fragments itself; adding them again
        // here would stack duplicates.
        if (savedInstanceState != null) {
            return;
        }
        // Both fragments go into the same container. The operate fragment is added second, so it
        // sits above the player.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.common_fl, PlayVideoFragment.newInstance(mViewModel.getDynamicBean().getVideoAddress()))
                .add(R.id.common_fl, DynamicVideoOperateFragment.newInstance())
                .commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_fl;
    }
}
