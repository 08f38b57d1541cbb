/*
 * Sets up Umeng push through a static PushAgent in one call to init. It sets the resource package,
 * the notification sound and a click handler. The handler opens HomeActivity for the custom action
 * "dynamic". At most five notifications are shown at once. Finally it registers the device, and on
 * success the device token is stored under "userDeviceToken" in the "config" preferences.
 * getPushAgent returns whatever init stored, which is null before init runs.
 */
package com.raltedex.xiuxiulive.utils;

import android.content.Context;

import com.bravoto.lib_base.utils.LogUtil;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.home.HomeActivity;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class UmengPushManager {

    private static final String TAG = "UmengPushManager";
    private static PushAgent mPushAgent;

    public static void init(Context context) {

        mPushAgent = PushAgent.getInstance(context);


        // The package is taken from the R class name. For example "com.raltedex.xiuxiulive.R" becomes
        // "com.raltedex.xiuxiulive". Every ".R" in the name is removed.
        mPushAgent.setResourcePackageName(R.class.getName().replace(".R", ""));

        //设置通知响铃
        mPushAgent.setNotificationPlaySound(1);

        // launchApp, openUrl and openActivity only call the default behaviour.
        // dealWithCustomAction is the only override that adds logic.
        UmengNotificationClickHandler mUmengNotificationClickHandler = new UmengNotificationClickHandler() {

            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
                super.openUrl(context, msg);
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // A null custom payload is ignored. Only "dynamic" is handled; any other value
                // does nothing.
                if (msg.custom != null) {
                    switch (msg.custom) {
                        case "dynamic":
                            HomeActivity.startActivity(context, "dynamic");
                            break;
                    }
                }

            }
        };
        //使用自定义的通知点击处理

        mPushAgent.setNotificationClickHandler(mUmengNotificationClickHandler);

        //通知栏显示的通知数上限
        mPushAgent.setDisplayNotificationNumber(5);

        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                // putConfigString drops an empty token, so an empty token leaves any previously
                // saved token in place.
                SpUtil.putConfigString("userDeviceToken", deviceToken);
                LogUtil.debugInfo(TAG, "register push success regId:" + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                // The failure is only logged, and no retry happens here.
                LogUtil.debugInfo("register push failure:" + s + "," + s1);
            }
        });
    }


    public static PushAgent getPushAgent() {
        // Returns null until init has run.
        return mPushAgent;
    }
}
