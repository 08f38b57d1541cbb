/*
 * Hosts the blacklist screen. The activity's layout is a single container that receives
 * BlackListFragment, which does all the loading and unblocking.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseActivity;

/**
 * 黑名单
 */
public class BlackListActivity extends BaseActivity {
    /**
     * Starts the screen with a bare intent; no extras are read.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, BlackListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_fl;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The layout's only content is BlackListFragment, added into R.id.common_fl on initData
        // unless one was restored with the activity.
        if (getSupportFragmentManager().findFragmentById(R.id.common_fl) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.common_fl, BlackListFragment.newInstance())
                    .commit();
        }
    }
}
