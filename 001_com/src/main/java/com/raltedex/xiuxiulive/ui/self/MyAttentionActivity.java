/*
 * Hosts MyAttentionFragment in a bare frame layout. initData uses replace, so the container holds
 * one fresh fragment instance after each call.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseActivity;

/**
 * Uses the raw BaseActivity type and no view model.
 */
public class MyAttentionActivity extends BaseActivity {

    public static void startActivity(Activity activity){
        Intent intent = new Intent(activity, MyAttentionActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_fl;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.common_fl, MyAttentionFragment.newInstance())
                .commit();
    }
}
