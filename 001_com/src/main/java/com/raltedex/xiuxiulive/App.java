package com.raltedex.xiuxiulive;

import android.content.Context;
import android.text.TextUtils;

import com.bravoto.lib_base.BaseApp;
import com.bravoto.lib_base.utils.ToastUtil;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.raltedex.xiuxiulive.model.PersonalExBean;
import com.raltedex.xiuxiulive.utils.Constant;
import com.raltedex.xiuxiulive.utils.MyFileNameGenerator;
import com.raltedex.xiuxiulive.utils.SpUtil;
import com.raltedex.xiuxiulive.utils.UmengPushManager;

/**
 * The application: keeps the logged-in user (saved in the "userMsg" preferences) and the video cache proxy.
 */
public class App extends BaseApp {

    private static PersonalExBean mUserBean;
    private static HttpProxyCacheServer mProxy;

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtil.init(this);
        mUserBean = new Gson().fromJson(SpUtil.getString(Constant.SP_KEY_USER_MSG), PersonalExBean.class);
        UmengPushManager.init(this);
    }

    /**
     * The logged-in user, or an empty one when nobody is logged in.
     */
    public static PersonalExBean getUserBean() {
        if (mUserBean == null) {
            mUserBean = new PersonalExBean();
        }
        return mUserBean;
    }

    public static boolean isLogin() {
        return mUserBean != null && !TextUtils.isEmpty(mUserBean.getToken());
    }

    /**
     * Keeps the user that login (or a refresh) returned, and saves it.
     */
    public static void setLoginMeg(PersonalExBean bean) {
        mUserBean = bean;
        updateUserMsg();
    }

    /**
     * Saves the changes made to the current user.
     */
    public static void updateUserMsg() {
        SpUtil.putString(Constant.SP_KEY_USER_MSG, new Gson().toJson(getUserBean()));
    }

    public static void loginOut() {
        mUserBean = null;
        SpUtil.clearUserMsg();
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        if (mProxy == null) {
            mProxy = new HttpProxyCacheServer.Builder(context.getApplicationContext())
                    .fileNameGenerator(new MyFileNameGenerator())
                    .build();
        }
        return mProxy;
    }
}
