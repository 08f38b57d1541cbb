package com.raltedex.xiuxiulive.data.net.api;

import com.alrovo.lib_model.model.roomservicedata.RoomCreateBean;
import com.alrovo.lib_model.model.roomservicedata.RoomLoginBean;
import com.alrovo.lib_model.model.roomservicedata.RoomResultBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 创建房间调用的接口
 */
public interface IRoomApi {

    /**
     * token校验
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    Call<RoomLoginBean> loginRoomService(@Url String url);

    /**
     * 新建房间
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    Call<RoomCreateBean> createLinkRoom(@Url String url, @Body RequestBody body);

    /**
     * 退出房间
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    Call<RoomCreateBean> exitLinkRoom(@Url String url, @Body RequestBody body);


    /**
     * 合并混流
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    Call<RoomResultBean> mergeStream(@Url String url, @Body RequestBody body);

    /**
     * 取消混流
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    Call<RoomResultBean> cacelMergeStream(@Url String url, @Body RequestBody body);


}
