/*
 * Declares GET calls to WeChat's OAuth API; each takes the full request URL through @Url and
 * parses the reply into a nested WxUtil entity type.
 */
package com.raltedex.xiuxiulive.data.net.api;

import com.raltedex.xiuxiulive.utils.WxUtil;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface IWechat {
    /**
     * 调用微信API通过Code换取网页授权access_token
     */
    @GET
    Call<WxUtil.WXAccessTokenEntity> wxGetCodeToToken(@Url String url);


    /**
     * 刷新或续期access_token使用
     */
    @GET
    Call<WxUtil.WxRefreshToken> wxRefreshToken(@Url String url);


    /**
     * 调用微信API获取用户信息
     */
    @GET
    Call<WxUtil.WXUserInfo> wxGetUserMsg(@Url String url);
}
