/*
 * Hosts MyFansFragment. The static startActivity helper opens this activity from any Activity, and
 * initData puts a new fragment into the common_fl container with replace, so any fragment already
 * in that container is swapped out.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseActivity;

/**
 * 我的粉丝
 */
public class MyFansActivity extends BaseActivity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MyFansActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_fl;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.common_fl, MyFansFragment.newInstance())
                .commit();
    }
}
