/*
 * Hosts the login screens in one full-screen frame container, R.id.common_fl, starting with
 * SelectLoginWayFragment. Fragments such as PhoneLoginFragment replace each other inside that
 * container.
 */
package com.raltedex.xiuxiulive.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bravoto.lib_base.utils.FullScreenUtil;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseActivity;

/**
 * 显示 种登陆注册的 fragment 和注册。
 */
public class LoginActivity extends BaseActivity {
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes every activity in the task, so back from login
     * cannot reach earlier screens. It also lets the caller pass a non-activity Context.
     */
    public static void startActivityCloseBefore(Context context) {
        Intent i=new Intent(context,LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_fl;
    }

    @Override
    protected void initView() {
        super.initView();
        FullScreenUtil.fullScreen(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // replace keeps a single fragment in the container, and this first one is not added to the
        // back stack.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.common_fl, SelectLoginWayFragment.newInstance())
                .commit();
    }
}
