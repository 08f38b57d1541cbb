/*
 * Declares the Retrofit endpoints for a user's own account: reporting and blacklisting, following,
 * posting dynamics, lists of follows, fans and guards, profile and image uploads, vehicles and
 * numbers, anchor verification, top-up orders and payment, balance, logout and backpack gifts.
 * Every method is a POST to the base URL whose service query picks the server action, and it
 * returns a Retrofit Call whose reply is parsed into a Resource wrapper. Field-based methods are
 * form-encoded, and parameterless ones skip @FormUrlEncoded because Retrofit needs at least one
 * @Field there. Uploads are multipart: text values go in a HashMap of RequestBody keyed by part
 * name, and files go as MultipartBody.Part values.
 */
package com.raltedex.xiuxiulive.data.net.api;

import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.HomeUserBean;
import com.alrovo.lib_model.model.MyBeautifulNumberBean;
import com.alrovo.lib_model.model.MyVehicleBean;
import com.alrovo.lib_model.model.PersonalHomePageBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.SubmitOrderBean;
import com.alrovo.lib_model.model.UploadHeadImgStatusBean;
import com.alrovo.lib_model.model.UserBean;
import com.alrovo.lib_model.model.WechatPayBean;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.alrovo.lib_model.model.apidata.DataOneObjectBean;
import com.raltedex.xiuxiulive.model.PersonalExBean;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Method names do not map one-to-one to services. reportUser and reportAnchor share
 * App.User.Reportuser, issueDynamic is overloaded for form and multipart bodies, and pay and
 * wechatPay share App.Pay.pay. For these pairs the request differs only in the fields sent, or for
 * pay and wechatPay only in the values, while the Java method chosen decides how the reply is
 * parsed.
 */
public interface IUserApi {

    /**
     * 举报
     */
    @FormUrlEncoded
    @POST("?service=App.User.Reportuser")
    Call<Resource<BuyStatusBean>> reportUser(@Field("reporuserid") String id);

    @FormUrlEncoded
    @POST("?service=App.User.Reportuser")
    Call<Resource<BuyStatusBean>> reportAnchor(@Field("reporuserid") String roomNumber, @Field("type") String showid);

    /**
     * 拉黑
     */
    @FormUrlEncoded
    @POST("?service=App.User.Addblack")
    Call<Resource<BuyStatusBean>> pullBlackUser(@Field("tosuerid") String id);

    /**
     * 取消拉黑
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.Delblack")
    Call<Resource<BuyStatusBean>> cancelPullBlack(@Field("touserid") String id, @Field("roomnumber") String roomNumber);

    /**
     * 获取黑名单列表
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.Blacklist")
    Call<Resource<DataListBean<UserBean>>> getBlackList(@Field("level") int level, @Field("roomnumber") String roomNumber);

    /**
     * 关注用户
     */
    @FormUrlEncoded
    @POST("?service=App.Live.Addfollow")
    Call<Resource<BuyStatusBean>> attentionUser(@Field("touserid") String touserid);


    /**
     * 发布资料
     */
    @FormUrlEncoded
    @POST("?service=App.Live.Addlivephoto")
    Call<Resource<BuyStatusBean>> issueDynamic(@Field("cont") String context, @Field("videoadress") String videoadress, @Field
            ("address") String address, @Field("interests") String interests);

    @Multipart
    @POST("?service=App.Live.Addlivephoto")
    Call<Resource<BuyStatusBean>> issueDynamic(@PartMap HashMap<String, RequestBody> params,
                                               @Part MultipartBody.Part[] files);

    /**
     * 取消关注用户
     */
    @FormUrlEncoded
    @POST("?service=App.User.Nofollow")
    Call<Resource<BuyStatusBean>> cancelAttentionUser(@Field("touserid") String touserid);


    /**
     * 获取我的美靓号列表
     */
    @POST("?service=App.User.Mynumber")
    Call<Resource<DataListBean<MyBeautifulNumberBean>>> getMyBeautifulNumber();

    /**
     * 使用美靓号
     */
    @FormUrlEncoded
    @POST("?service=App.User.Setmynumber")
    Call<Resource<BuyStatusBean>> startUseBeautifulNumber(@Field("number") String number);

    /**
     * 获取我的关注列表
     */
    @FormUrlEncoded
    @POST("?service=App.User.Follow")
    Call<Resource<DataListBean<HomeUserBean>>> getMyAttentionData(@Field("page") int index);

    /**
     * 获取我的粉丝列表
     */
    @FormUrlEncoded
    @POST("?service=App.User.Followme")
    Call<Resource<DataListBean<HomeUserBean>>> getMyFansData(@Field("page") int index);

    /**
     * 获取我的守护列表
     */
    @FormUrlEncoded
    @POST("?service=App.User.Guard")
    Call<Resource<DataListBean<HomeUserBean>>> getMyGuardData(@Field("type") String type);

    /**
     * 获取我的信息
     */
    @POST("?service=App.User.Myinfo")
    Call<Resource<PersonalExBean>> getMyUserMsg();

    /**
     * 获取我所有的座驾列表
     */
    @POST("?service=App.User.Mycar")
    Call<Resource<DataListBean<MyVehicleBean>>> getMyVehicle();

    /**
     * 使用座驾
     */
    @FormUrlEncoded
    @POST("?service=App.Goods.Usecar")
    Call<Resource<BuyStatusBean>> startUseVehicle(@Field("carid") String carid);

    /**
     * 取消使用座驾
     */
    @FormUrlEncoded
    @POST("?service=App.Goods.Delmycar")
    Call<Resource<BuyStatusBean>> disabledVehicle(@Field("carid") String carId);

    /**
     * 修改我的信息
     */
    @FormUrlEncoded
    @POST("?service=App.User.UpdateUser")
    Call<Resource<BuyStatusBean>> updateMyMsg(@Field("choice") String choice, @Field("data") String data);

    /**
     * 修改头像
     */
    @Multipart
    @POST("?service=App.User.Uploadtou")
    Call<Resource<UploadHeadImgStatusBean>> uploadHeadImg(@PartMap HashMap<String, RequestBody> params,
                                                          @Part MultipartBody.Part body);

    /**
     * 上传封面照片
     */
    @Multipart
    @POST("?service=App.User.Uploadcover")
    Call<Resource<DataListBean<PersonalHomePageBean.showListBean>>> uploadShowImg(@PartMap HashMap<String, RequestBody> params,
                                                                                  @Part MultipartBody.Part[] body);

    /**
     * 认证主播
     */
    @Multipart
    @POST("?service=App.User.Anchor")
    Call<Resource<BuyStatusBean>> anchorAuthentication(@PartMap HashMap<String, RequestBody> params, @Part
            MultipartBody.Part[] file);

    /**
     * 支付宝接口
     */
    @FormUrlEncoded
    @POST("?service=App.Pay.pay")
    Call<Resource<SubmitOrderBean>> pay(@Field("order") String order, @Field("type") String type, @Field("from") String from,
                                        @Field("f") String f, @Field("return_url") String return_url);

    /**
     * 微信接口
     */
    @FormUrlEncoded
    @POST("?service=App.Pay.pay")
    Call<Resource<DataOneObjectBean<WechatPayBean>>> wechatPay(@Field("order") String order, @Field("type") String type, @Field("from") String from,
                                                               @Field("f") String f, @Field("return_url") String return_url);

    /**
     * 充值 - 分类 - 创建订单
     *
     * @param type  1. 支付宝 2.微信
     * @param extra 金额加上充值类型id
     */
    @FormUrlEncoded
    @POST("?service=App.Pay.Order")
    Call<Resource<SubmitOrderBean>> submitOrder(@Field("type") String type, @Field("extra") String extra, @Field("f") String f);

    /**
     * 充值 - 分类 - 提交订单 - 回调 通知后台
     */
    @FormUrlEncoded
    @POST("?service=App.Pay.Addllpay")
    Call<Resource<SubmitOrderBean>> llpay(@Field("order") String order, @Field("type") String type, @Field("from") String from);

    /**
     * 查询充值订单是否完成
     */
    @FormUrlEncoded
    @POST("?service=App.Pay.QueryPaySuccess")
    Call<Resource<SubmitOrderBean>> checkPayResult(@Field("orderId") String orderId);

    /**
     * 查询余额
     */
    @POST("?service=App.User.Balance")
    Call<Resource<SubmitOrderBean>> checkBalance();

    /**
     * 退出登录
     */
    @POST("?service=App.User.LoginOut")
    Call<Resource<BuyStatusBean>> loginOut();

    /**
     * 删除封面
     */
    @FormUrlEncoded
    @POST("?service=App.User.Delusercover")
    Call<Resource<BuyStatusBean>> delShowImg(@Field("coverid") String coverId);


    /**
     * 使用背包礼物
     */
    @FormUrlEncoded
    @POST("?service=App.User.usebagegift")
    Call<Resource<BuyStatusBean>> useBage(@Field("bageid") String bageid, @Field("userid") String userid, @Field("type") String type);

}
