/*
 * Holds a Retrofit client with a fixed base URL for the IWechat calls and exposes three
 * synchronous requests: exchanging a code for an access token, refreshing a token, and fetching
 * user info. Each method calls execute(), so it blocks the calling thread until the response
 * arrives or an IOException is thrown. The singleton builds the client, and the interface sits in
 * a static field shared by every instance.
 */
package com.raltedex.xiuxiulive.data.net.network;

import com.raltedex.xiuxiulive.data.net.GsonConverterFactory.BaseGsonConverterFactory;
import com.raltedex.xiuxiulive.data.net.api.IWechat;
import com.raltedex.xiuxiulive.utils.WxUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;

public class WechatNetWork {

  private static WechatNetWork mInstance;
  private static IWechat mIwechat;

  public static WechatNetWork getInstance() {
    if (mInstance == null) {
      synchronized (WechatNetWork.class) {
        if (mInstance == null) {
          mInstance = new WechatNetWork();
        }
      }
    }
    return mInstance;
  }

  /**
   * Public, so each new WechatNetWork() rebuilds the client and replaces the shared mIwechat.
   */
  public WechatNetWork() {
    createRetrofit();
  }

  private static void createRetrofit() {
    OkHttpClient okHttpClient = new OkHttpClient.Builder().retryOnConnectionFailure(true)
        .connectTimeout(15000L, TimeUnit.MILLISECONDS)
        .readTimeout(15000L, TimeUnit.MILLISECONDS)
        .build();
    Retrofit retrofit = new Retrofit.Builder()
        .baseUrl("https://wx-proxy.example/")
        .client(okHttpClient)
        .addConverterFactory(BaseGsonConverterFactory.create())
        .build();
    mIwechat = retrofit.create(IWechat.class);
  }

  /**
   * A non-2xx reply still returns a Response, with body() null and the error in errorBody();
   * network failures surface as IOException.
   */
  public Response<WxUtil.WXAccessTokenEntity> wxGetCodeToToken(String code) throws IOException {
    return mIwechat.wxGetCodeToToken(code).execute();
  }

  public Response<WxUtil.WxRefreshToken> wxRefreshToken(String token) throws IOException {
    return mIwechat.wxRefreshToken(token).execute();
  }

  public Response<WxUtil.WXUserInfo> wxGetUserMsg(String token) throws IOException {
    return mIwechat.wxGetUserMsg(token).execute();
  }
}
