/*
 * Hosts the flow for changing the bound phone: it inflates the common_fl layout and, in initData,
 * puts ChangeBindOldPhoneFragment into R.id.common_fl. That fragment later replaces itself there
 * with the new-phone step.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseActivity;

public class ChangeBindPhoneActivity extends BaseActivity {

    public static void startActivity(Activity activity){
        activity.startActivity(new Intent(activity,ChangeBindPhoneActivity.class));
    }

    @Override
    protected void initView() {
        super.initView();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        getSupportFragmentManager().beginTransaction().replace(R.id.common_fl, ChangeBindOldPhoneFragment.newInstance()).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_fl;
    }
}
