// Stand-in for the Tencent IM SDK (TIM legacy API, com.tencent.imsdk): an in-process IM with no
// network. init succeeds; login succeeds and reports the connection; callbacks run on the main thread.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.Consumer;

public class TIMManager {
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;

    private static final TIMManager sInstance = new TIMManager();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TIMSdkConfig mSdkConfig;
    private TIMUserConfig mUserConfig;
    private String mLoginUser;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return sInstance;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        if (context == null || config == null) {
            return false;
        }
        mSdkConfig = config;
        return true;
    }

    public void setUserConfig(TIMUserConfig config) {
        mUserConfig = config;
    }

    /** Nothing arrives here without an IM server, so message listeners are not kept. */
    public void addMessageListener(TIMMessageListener listener) {
    }

    public void removeMessageListener(TIMMessageListener listener) {
    }

    /** Any non-empty id and signature log in; the connection listener then hears onConnected. */
    public void login(String identifier, String userSig, TIMCallBack callback) {
        post(() -> {
            if (mSdkConfig == null) {
                if (callback != null) callback.onError(ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
                return;
            }
            if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
                if (callback != null) callback.onError(ERR_INVALID_PARAMETERS, "invalid parameters");
                return;
            }
            mLoginUser = identifier;
            if (mUserConfig != null && mUserConfig.getConnectionListener() != null) {
                mUserConfig.getConnectionListener().onConnected();
            }
            if (callback != null) callback.onSuccess();
        });
    }

    public void logout(TIMCallBack callback) {
        post(() -> {
            mLoginUser = null;
            if (callback != null) callback.onSuccess();
        });
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    String getLoginUser() {
        return mLoginUser;
    }

    void post(Runnable r) {
        mHandler.post(r);
    }

    /** Posts an action for the logged-in user; the callback gets its success, or the not-logged-in error. */
    void postLoggedIn(TIMCallBack callback, Consumer<String> action) {
        post(() -> {
            String user = getLoginUser();
            if (user == null) {
                if (callback != null) callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            action.accept(user);
            if (callback != null) callback.onSuccess();
        });
    }
}
