/*
 * Turns a WeChat authorization code into the user's WeChat profile through three HTTP calls run
 * one after another on the networkIO executor. The first exchanges the code for a token, the
 * second refreshes it with the returned refresh_token, and the third fetches user info with the
 * refreshed access_token and openid. Each step needs the previous reply's fields, so the order is
 * fixed. The LiveData starts as loading and then receives one posted value: success with the
 * WXUserInfo, or Resource.error(null, null).
 */
package com.raltedex.xiuxiulive.data;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.bravoto.lib_base.utils.ExecutorsUtil;
import com.alrovo.lib_model.model.Resource;
import com.raltedex.xiuxiulive.data.net.network.WechatNetWork;
import com.raltedex.xiuxiulive.utils.WxUtil;

import retrofit2.Response;

public class WechatRepositoty {
    /**
     * Created lazily by getInstance; the class holds no other state.
     */
    private static WechatRepositoty mInstance;

    public static WechatRepositoty getInstance() {
        if (mInstance == null) {
            synchronized (WechatRepositoty.class) {
                if (mInstance == null) {
                    mInstance = new WechatRepositoty();
                }
            }
        }
        return mInstance;
    }

    /**
     * code is used only in the first step, to build the token-exchange URL.
     */
    public LiveData<Resource<WxUtil.WXUserInfo>> wxApi(final String code) {
        MutableLiveData<Resource<WxUtil.WXUserInfo>> liveData = new MutableLiveData<>();
        // Set synchronously, so callers must be on the main thread. Every later update uses
        // postValue because it happens on the network thread.
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            try {
                String codeToToken = WxUtil.getCodeToTokenUrl("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code);
                // Each WechatNetWork call returns a retrofit2 Response directly. It therefore
                // blocks this executor thread until the reply arrives.
                Response<WxUtil.WXAccessTokenEntity> response = WechatNetWork.getInstance().wxGetCodeToToken(codeToToken);
                // Every failure path posts the same Resource.error(null, null) and returns, so
                // observers cannot tell which step failed.
                if (!response.isSuccessful()) {
                    liveData.postValue(Resource.error(null, null));
                    return;
                }
                WxUtil.WXAccessTokenEntity body = response.body();
                if (body == null) {
                    liveData.postValue(Resource.error(null, null));
                    return;
                }
                // From the first reply only refresh_token is checked and used.
                if (TextUtils.isEmpty(body.getRefresh_token())) {
                    liveData.postValue(Resource.error(null, null));
                    return;
                }
                String refreshToken = WxUtil.refreshTokenUrl("YOUR_WECHAT_APP_ID", body.getRefresh_token());
                Response<WxUtil.WxRefreshToken> response2 = WechatNetWork.getInstance().wxRefreshToken(refreshToken);
                if (!response2.isSuccessful()) {
                    liveData.postValue(Resource.error(null, null));
                    return;
                }
                WxUtil.WxRefreshToken wxRefreshToken = response2.body();
                if (wxRefreshToken == null) {
                    liveData.postValue(Resource.error(null, null));
                    return;
                }
                // The profile request needs both access_token and openid, so an empty one stops
                // the flow here.
                if (TextUtils.isEmpty(wxRefreshToken.getAccess_token()) || TextUtils.isEmpty(wxRefreshToken.getOpenid())) {
                    liveData.postValue(Resource.error(null, null));
                    return;
                }
                String userMessage = WxUtil.getUserMsgUrl(wxRefreshToken.getAccess_token(), wxRefreshToken.getOpenid());
                Response<WxUtil.WXUserInfo> response3 = WechatNetWork.getInstance().wxGetUserMsg(userMessage);
                if (!response3.isSuccessful()) {
                    liveData.postValue(Resource.error(null, null));
                    return;
                }
                WxUtil.WXUserInfo wxUserInfo = response3.body();
                if (wxUserInfo == null) {
                    liveData.postValue(Resource.error(null, null));
                    return;
                }
                liveData.postValue(Resource.success(wxUserInfo));
            } catch (Exception e) {
                e.printStackTrace();
                liveData.postValue(Resource.error(null, null));
            }
        });
        return liveData;
    }
}
