/*
 * Shows AccountBalanceFragment inside the common_fl container; startActivity opens the screen from
 * any activity.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.app.Activity;
import android.content.Intent;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseActivity;

public class BalanceActivity extends BaseActivity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, BalanceActivity.class));
    }

    @Override
    protected void initView() {
        super.initView();
        // replace swaps out whatever the container already holds, and a new fragment instance is
        // created each time initView runs.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.common_fl, AccountBalanceFragment.newInstance())
                .commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_fl;
    }
}
