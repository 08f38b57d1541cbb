/*
 * Builds a Retrofit client for the room service and wraps three of its calls: logging in, getting
 * a push URL for a linked room, and merging streams. The base URL comes from the room_service_url
 * string resource. The lazily created singleton triggers client construction, and the built
 * IRoomApi sits in a static field that every instance shares. Each call formats its query string
 * by hand, builds any JSON body itself, and enqueues the request so the caller's Callback gets the
 * result asynchronously.
 */
package com.raltedex.xiuxiulive.data.net.network;

import android.text.TextUtils;

import com.bravoto.lib_base.utils.LogUtil;
import com.alrovo.lib_model.model.roomservicedata.RoomCreateBean;
import com.alrovo.lib_model.model.roomservicedata.RoomLoginBean;
import com.alrovo.lib_model.model.roomservicedata.RoomResultBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.data.net.GsonConverterFactory.BaseGsonConverterFactory;
import com.raltedex.xiuxiulive.data.net.api.IRoomApi;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Retrofit;

public class RoomNetWork {

  private static RoomNetWork mInstance;
  private static IRoomApi iRoomApi;

  public static RoomNetWork getInstance() {
    if (mInstance == null) {
      synchronized (RoomNetWork.class) {
        if (mInstance == null) {
          mInstance = new RoomNetWork();
        }
      }
    }
    return mInstance;
  }

  /**
   * Public, so a direct new RoomNetWork() also rebuilds the client and replaces the shared
   * iRoomApi that the singleton uses.
   */
  public RoomNetWork() {
    createRetrofit();
  }

  private static void createRetrofit() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // Logging is attached only when LogUtil.isLog is set; at BODY level whole requests and
    // responses, query strings included, go to LogUtil.debugLongInfo under the tag "http".
    if (LogUtil.isLog) {
      HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
        LogUtil.debugLongInfo("http", message);
      });
      loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
      builder.addInterceptor(loggingInterceptor);
    }
    // A connect or read longer than 15 seconds fails the call, and the failure reaches the
    // caller's Callback.
    OkHttpClient okHttpClient = builder.retryOnConnectionFailure(true)
        .connectTimeout(15000L, TimeUnit.MILLISECONDS)
        .readTimeout(15000L, TimeUnit.MILLISECONDS)
        .build();
    Retrofit retrofit = new Retrofit.Builder()
        .baseUrl(GetResourceUtil.getString(R.string.room_service_url))
        .client(okHttpClient)
        .addConverterFactory(BaseGsonConverterFactory.create())
        .build();
    iRoomApi = retrofit.create(IRoomApi.class);
  }

  public void loginRoomService(String sdkappid, String platform, String userId, String userSig, Callback<RoomLoginBean> callback) {
    // The relative URL resolves against the base URL (the room_service_url setting). The values are
    // inserted exactly as given, with no URL-encoding.
    String loginUrl = String.format("login?sdkAppID=%s&accountType=%s&userID=%s&userSig=%s", sdkappid, platform, userId, userSig);
    iRoomApi.loginRoomService(loginUrl).enqueue(callback);
  }

  public void createLinkRoom(String token, String userId, String roomId, Callback<RoomCreateBean> callback) {
    // The query carries userId for both userID and roomID; the caller's roomId travels only in the
    // JSON body below.
    String roomUrl = String.format("get_push_url?userID=%s&roomID=%s&token=%s", userId, userId, token);

    // The body is built by string formatting, so values go in unescaped; for userId "u1" it is
    // {"userID": "u1"}.
    String bodyData = String.format("{\"userID\": \"%s\"}", userId);
    // TextUtils.isEmpty treats null and "" alike; with roomId "r9" the body becomes {"userID":
    // "u1", "roomID": "r9"}.
    if (!TextUtils.isEmpty(roomId)) {
      bodyData = String.format("{\"userID\": \"%s\", \"roomID\": \"%s\"}", userId, roomId);
    }
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyData);
    iRoomApi.createLinkRoom(roomUrl, body).enqueue(callback);
  }

  public void mergeStream(String token, String userId, String roomId, JSONObject jsonObject, Callback<RoomResultBean> callback) {
    String roomUrl = String.format("merge_stream?userID=%s&token=%s", userId, token);
    JSONObject baseJson = new JSONObject();
    try {
      baseJson.put("userID", userId);
      baseJson.put("roomID", roomId);
      // The nested object is sent as a string value under mergeParams, not as a nested JSON
      // object; a null jsonObject throws NullPointerException here.
      baseJson.put("mergeParams", jsonObject.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    String bodyData = baseJson.toString();
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyData);
    iRoomApi.mergeStream(roomUrl, body).enqueue(callback);
  }
}
