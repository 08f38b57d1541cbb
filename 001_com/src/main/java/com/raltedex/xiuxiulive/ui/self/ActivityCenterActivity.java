/*
 * Shows a titled screen with a single-column list of activity entries drawn by
 * ActivityCenterAdapter; startActivity opens it from any activity.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.bravoto.customview.ToolBar;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.ActivityCenterAdapter;
import com.raltedex.xiuxiulive.ui.BaseActivity;

public class ActivityCenterActivity extends BaseActivity {
    private ActivityCenterAdapter mAdapter;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ActivityCenterActivity.class));
    }

    @Override
    protected void initView() {
        super.initView();

        ToolBar toolBar = findViewById(R.id.common_bar);
        toolBar.setTitleContent("活动中心");

        RecyclerView recyclerView = findViewById(R.id.common_recycler);
        // With a span count of 1 and vertical orientation, the staggered grid lays items out as
        // one vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL));
        // The adapter gets this activity, and its items are left to the adapter.
        mAdapter=new ActivityCenterAdapter(this);
        recyclerView.setAdapter(mAdapter);


    }

    @Override
    protected int getLayoutId() {
        // The layout must contain common_bar and common_recycler, because initView looks both up
        // by id.
        return R.layout.common_bar_swp_recycler;
    }


}
