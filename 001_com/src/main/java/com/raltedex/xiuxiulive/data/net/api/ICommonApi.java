/*
 * Declares the Retrofit endpoints for login and registration, profiles, rankings, the home feed,
 * posts and their comments, store purchases, location lists, configuration, and raw downloads.
 * Nearly every method POSTs to the base URL with only a "service" query value that names the
 * server action, and sends its arguments as form fields. The service value, not the Java method
 * name, decides what the server does, so several methods share one service. JSON replies are typed
 * as Resource wrappers around model beans. The two streaming @Url downloads return the unparsed
 * ResponseBody. Each returned Call does nothing until it is executed or enqueued, and it can run
 * only once.
 */
package com.raltedex.xiuxiulive.data.net.api;

import com.alrovo.lib_model.model.AppUpdateBean;
import com.alrovo.lib_model.model.Base64ImageBean;
import com.alrovo.lib_model.model.BeautifulNumberBean;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.GoldListBean;
import com.alrovo.lib_model.model.HomeUserBean;
import com.alrovo.lib_model.model.LocationBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.TotalResourceBean;
import com.alrovo.lib_model.model.VehicleBean;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.alrovo.lib_model.model.apidata.DataOneObjectBean;
import com.raltedex.xiuxiulive.model.AgreeBean;
import com.raltedex.xiuxiulive.model.BannerExBean;
import com.raltedex.xiuxiulive.model.ConfigExBean;
import com.raltedex.xiuxiulive.model.DataDynamicInfoBean;
import com.raltedex.xiuxiulive.model.DatalistExBean;
import com.raltedex.xiuxiulive.model.DeclareBean;
import com.raltedex.xiuxiulive.model.DynamicCommentExBean;
import com.raltedex.xiuxiulive.model.DynamicExBean;
import com.raltedex.xiuxiulive.model.HomeUserExBean;
import com.raltedex.xiuxiulive.model.InterestListBean;
import com.raltedex.xiuxiulive.model.PersonalExBean;
import com.raltedex.xiuxiulive.model.PersonalHomePageExBean;
import com.raltedex.xiuxiulive.model.WebUrlExBean;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Paths that start with "?" resolve against the base URL: its path is kept and only its query is
 * replaced, so every request here goes to the same script.
 */
public interface ICommonApi {

    /*
    ——————————————————————登录注册模块相关
     */
    @FormUrlEncoded
    @POST("?service=App.Login.Login")
    Call<Resource<PersonalExBean>> login(@Field("username") String username, @Field("password") String password, @Field("device_token") String deviceToken);

    /**
     * WeChat login sends the third-party profile plus device_token. The int sex is sent as its
     * decimal text.
     */
    @FormUrlEncoded
    @POST("?service=App.Login.Wechatlogin")
    Call<Resource<PersonalExBean>> wechatLogin(@Field("unionid") String unionid, @Field("nickname") String nickname, @Field("headimgurl") String headimgurl
            , @Field("sex") int sex, @Field("openid") String openid,
                                               @Field("access_token") String accessToken, @Field("device_token") String deviceToken);

    /**
     * Uses the same App.User.Bindphone service as bindPhone, but sends the WeChat profile fields
     * instead of phone and phonecode. The type string is the field the two methods share.
     */
    @FormUrlEncoded
    @POST("?service=App.User.Bindphone")
    Call<Resource<BuyStatusBean>> bindWechat(@Field("type") String type, @Field("unionid") String unionid, @Field("nickname") String nickname, @Field("headimgurl") String headimgurl
            , @Field("sex") int sex, @Field("openid") String openid);

    /**
     * The int type goes out as text beside the phone number, so one service serves every purpose
     * for which a code is sent.
     */
    @FormUrlEncoded
    @POST("?service=App.Login.Smssend")
    Call<Resource<BuyStatusBean>> getMsgCode(@Field("phone") String phone,@Field("type") int type);

    @FormUrlEncoded
    @POST("?service=App.Login.Resetpass")
    Call<Resource<BuyStatusBean>> findPsw(@Field("phone") String phone, @Field("password") String password, @Field("code") String code);

    /**
     * interests is a single form field, not a list, so several selections must already be encoded
     * in that one string.
     */
    @FormUrlEncoded
    @POST("?service=App.Login.Register")
    Call<Resource<PersonalExBean>> register(@Field("phone") String phone, @Field("password") String password, @Field("code") String code
            , @Field("imei") String imei, @Field("unit_type") String unit_type, @Field("system") String system, @Field("interests") String interests);

    /**
     * The image challenge for a phone comes back as a Base64ImageBean.
     */
    @FormUrlEncoded
    @POST("?service=App.Login.Imgcode")
    Call<Resource<Base64ImageBean>> getImgVerification(@Field("phone") String phone);

    @POST("?service=App.Login.interestslist")
    Call<Resource<ArrayList<InterestListBean>>> interestslist();


    /*
    ——————————————————————个人中心模块相关
     */
    @FormUrlEncoded
    @POST("?service=App.User.Userinfo")
    Call<Resource<DataOneObjectBean<PersonalHomePageExBean>>> getPersonalUserMsg(@Field("type") String type, @Field("touserid") String touserid);

    /**
     * Bumps a post's view count, keyed by photoid alone. Like most actions here, the reply is
     * typed as BuyStatusBean.
     */
    @FormUrlEncoded
    @POST("?service=App.Live.readnumup")
    Call<Resource<BuyStatusBean>> addWatchNum(@Field("photoid") String photoid);

    /**
     * Share counter for the same photoid key as addWatchNum.
     */
    @FormUrlEncoded
    @POST("?service=App.Live.sharenumup")
    Call<Resource<BuyStatusBean>> shareNumUp(@Field("photoid") String photoid);

    /**
     * Collected posts arrive as a DataListBean of DynamicExBean, the same item type that the
     * dynamic feed uses.
     */
    @FormUrlEncoded
    @POST("?service=App.User.usercollect")
    Call<Resource<DataListBean<DynamicExBean>>> userCollect(@Field("userid") String userid);

    @FormUrlEncoded
    @POST("?service=App.User.Bindphone")
    Call<Resource<BuyStatusBean>> bindPhone(@Field("type") String type, @Field("phone") String phone, @Field("phonecode") String phonecode);

    /**
     * The phone-change checks send the code as "yzm", whereas findPsw and register call it "code".
     */
    @FormUrlEncoded
    @POST("?service=App.User.oldphonecheck")
    Call<Resource<BuyStatusBean>> checkOldPhone(@Field("phone") String phone,@Field("yzm") String yzm);

    @FormUrlEncoded
    @POST("?service=App.User.newphonecheck")
    Call<Resource<BuyStatusBean>> checkNewPhone(@Field("phone") String phone,@Field("yzm") String yzm);

    /*
      ——————————————————————排行榜模块相关
       */
    @FormUrlEncoded
    @POST("?service=App.User.Renqi")
    Call<Resource<DataListBean<HomeUserBean>>>  getAnchorRankList(@Field("type") String type, @Field("pagesize") int pagesize);

    /**
     * Ranking lists take a type string and a page size but no page number.
     */
    @FormUrlEncoded
    @POST("?service=App.User.Costlist")
    Call<Resource<DataListBean<HomeUserBean>>>  getRichRankList(@Field("type") String type, @Field("pagesize") int pagesize);

    /**
     * Contribution ranking is scoped by touserid, sent before type and pagesize.
     */
    @FormUrlEncoded
    @POST("?service=App.User.Pointlist")
    Call<Resource<DataListBean<HomeUserBean>>> getFansContributionRankList(@Field("touserid") String touserid, @Field("type") String type, @Field("pagesize") int pagesize);

    /*
      ——————————————————————首页模块相关
       */
    @FormUrlEncoded
    @POST("?service=App.Live.Index")
    Call<Resource<DataListBean<HomeUserExBean>>> getHomeData(@Field("type") String type, @Field("show") String show, @Field("page") int page);

    /**
     * Launcher ads and home banners both parse into BannerExBean lists.
     */
    @POST("?service=App.Resources.Pic")
    Call<Resource<DataListBean<BannerExBean>>> getLauncherAdData();

    /**
     * Followed users and fans take page before touserid, which reverses the order used by the
     * ranking calls.
     */
    @FormUrlEncoded
    @POST("?service=App.User.Followgz")
    Call<Resource<DataListBean<HomeUserBean>>> getAttentionData(@Field("page") int page, @Field("touserid") String touserid);

    @FormUrlEncoded
    @POST("?service=App.User.Followorther")
    Call<Resource<DataListBean<HomeUserBean>>> getFansData(@Field("page") int page, @Field("touserid") String touserid);

    /**
     * Has no fields at all, so the server chooses the list from the session alone.
     */
    @POST("?service=App.Live.Love")
    Call<Resource<DataListBean<HomeUserBean>>> getHomeAttentionData();

    @POST("?service=App.Live.Recommend")
    Call<Resource<DataListBean<HomeUserExBean>>> getHomeCommentData();

    @POST("?service=App.Live.Banner")
    Call<Resource<DataListBean<BannerExBean>>> getHomeBannerData();

    /*
    ————————————————————————动态相关
     */
    @FormUrlEncoded
    @POST("?service=App.Live.Dynamicsay")
    Call<Resource<DataListBean<DynamicCommentExBean>>> getDynamicComment(@Field("photoid") String photoid, @Field("page") int page);//动态中的评论列表

    /**
     * The feed uses DatalistExBean rather than the DataListBean of the other lists, so its page
     * wrapper is parsed differently.
     */
    @FormUrlEncoded
    @POST("?service=App.Live.Dynamic")
    Call<Resource<DatalistExBean<DynamicExBean>>> getDynamicData(@Field("findid") String findid, @Field("page") int page);//动态信息列表

    /**
     * Fetches a single post by photoid into DataDynamicInfoBean.
     */
    @FormUrlEncoded
    @POST("?service=App.Live.dynamicinfo")
    Call<Resource<DataDynamicInfoBean<DynamicExBean>>> getDynamicInfo(@Field("photoid") String photoid);

    /**
     * Each like/dislike action on a post has a lowercase ...close service that takes the same
     * photoid field.
     */
    @FormUrlEncoded
    @POST("?service=App.Live.Giveup")
    Call<Resource<BuyStatusBean>> dynamicGiveup(@Field("photoid") String photoid);

    @FormUrlEncoded
    @POST("?service=App.Live.giveupclose")
    Call<Resource<BuyStatusBean>> dynamicGiveupClose(@Field("photoid") String photoid);

    @FormUrlEncoded
    @POST("?service=App.Live.Givedown")
    Call<Resource<BuyStatusBean>> dynamicGivedown(@Field("photoid") String photoid);

    @FormUrlEncoded
    @POST("?service=App.Live.givedownclose")
    Call<Resource<BuyStatusBean>> dynamicGivedownClose(@Field("photoid") String photoid);

    @FormUrlEncoded
    @POST("?service=App.Live.livephotocollect")
    Call<Resource<BuyStatusBean>> dynamicCollect(@Field("photoid") String photoid);

    @FormUrlEncoded
    @POST("?service=App.Live.Report")
    Call<Resource<BuyStatusBean>> reportDynamic(@Field("photoid") String photoid);

    /**
     * Unlike the other post actions, blocking is keyed by the author's touserid, not by photoid.
     */
    @FormUrlEncoded
    @POST("?service=App.Live.blackintolivephoto")
    Call<Resource<BuyStatusBean>> blackDynamic(@Field("touserid") String touserid);

    /**
     * Sends exactly the same service and field as dynamicGiveup.
     */
    @FormUrlEncoded
    @POST("?service=App.Live.Giveup")
    Call<Resource<BuyStatusBean>> praiseDynamic(@Field("photoid") String photoid);

    @FormUrlEncoded
    @POST("?service=App.Live.Deletedynamic")
    Call<Resource<BuyStatusBean>> delDynamic(@Field("photoid") String photoid);

    @FormUrlEncoded
    @POST("?service=App.Live.Adddynamicsay")
    Call<Resource<BuyStatusBean>> commentDynamic(@Field("photoid") String photoid, @Field("photouserid") String photouserid, @Field("touser") String touser, @Field("cont") String cont);

    @Multipart
    @POST("?service=App.Live.Adddynamicsay")
    Call<Resource<BuyStatusBean>> commentDynamicByPic(@PartMap HashMap<String, RequestBody> partMap, @Part MultipartBody.Part[] files);

    /**
     * A video comment sends only the video's address in videoadress, not the file itself.
     */
    @FormUrlEncoded
    @POST("?service=App.Live.Adddynamicsay")
    Call<Resource<BuyStatusBean>> commentDynamicByVideo(@Field("photoid") String photoid, @Field("photouserid") String photouserid, @Field("touser") String touser, @Field("cont") String cont,@Field("videoadress")String videoadress);

    /**
     * A reply adds the target comment's id; the parameter is named commentid but goes out as
     * "livephotoid".
     */
    @FormUrlEncoded
    @POST("?service=App.Live.Adddynamicsay")
    Call<Resource<BuyStatusBean>> commentToComment(@Field("photoid") String photoid, @Field("photouserid") String photouserid, @Field("touser") String touser, @Field("cont") String cont, @Field("livephotoid") String commentid);

    /**
     * The image reply expects the caller to put livephotoid into partMap itself.
     */
    @Multipart
    @POST("?service=App.Live.Adddynamicsay")
    Call<Resource<BuyStatusBean>> commentToCommentByPic(@PartMap HashMap<String, RequestBody> partMap, @Part MultipartBody.Part[] files);

    @FormUrlEncoded
    @POST("?service=App.Live.Adddynamicsay")
    Call<Resource<BuyStatusBean>> commentToCommentByVideo(@Field("photoid") String photoid, @Field("photouserid") String photouserid, @Field("touser") String touser, @Field("cont") String cont, @Field("livephotoid") String commentid,@Field("videoadress")String videoadress);

    /**
     * Comment votes mirror the post votes but are keyed by livephotosayid; each has a ...close
     * twin.
     */
    @FormUrlEncoded
    @POST("?service=App.Live.Givesayup")
    Call<Resource<BuyStatusBean>> commentGiveup(@Field("livephotosayid") String livephotosayid);

    @FormUrlEncoded
    @POST("?service=App.Live.givesayupclose")
    Call<Resource<BuyStatusBean>> commentGiveupClose(@Field("livephotosayid") String livephotosayid);

    @FormUrlEncoded
    @POST("?service=App.Live.Givesaydown")
    Call<Resource<BuyStatusBean>> commentGivedown(@Field("livephotosayid") String livephotosayid);

    @FormUrlEncoded
    @POST("?service=App.Live.givesaydownclose")
    Call<Resource<BuyStatusBean>> commentGivedownClose(@Field("livephotosayid") String livephotosayid);

    /**
     * Same service as getDynamicComment. The extra is_lower field, passed through the parameter
     * named photoNum, is all that separates the nested replies from the top-level comments.
     */
    @FormUrlEncoded
    @POST("?service=App.Live.Dynamicsay")
    Call<Resource<DataListBean<DynamicCommentExBean>>> getCommentComment(@Field("photoid") String photoid, @Field("is_lower") String photoNum, @Field("page") int page);

    /**
     * Sends the current appversion and lets the server decide what update information to return.
     */
    @FormUrlEncoded
    @POST("?service=App.Resources.Upapp")
    Call<Resource<AppUpdateBean>> getAppUpdateMsg(@Field("appversion") String appversion);

    /**
     * Gold packages are chosen by type and vers and come back as a single GoldListBean.
     */
    @FormUrlEncoded
    @POST("?service=App.Goods.Balancelist")
    Call<Resource<GoldListBean>> getGoldList(@Field("type") String type, @Field("vers") String vers);

    /**
     * Store lists take pagesize before page, the reverse of the dynamic calls.
     */
    @FormUrlEncoded
    @POST("?service=App.Goods.Numberlist")
    Call<Resource<DataListBean<BeautifulNumberBean>>> getStoreBeautifulNumber(@Field("pagesize") int pagesize, @Field("page") int page);

    @FormUrlEncoded
    @POST("?service=App.Goods.Goodslist")
    Call<Resource<DataListBean<VehicleBean>>> getStoreVehicle(@Field("pagesize") int pagesize, @Field("page") int page);

    /**
     * Number and vehicle purchases share one shape: an int type, the goodid, and tousernumber
     * naming the receiving account.
     */
    @FormUrlEncoded
    @POST("?service=App.Goods.Paynumber")
    Call<Resource<BuyStatusBean>> buyBeautifulNumber(@Field("type") int type, @Field("goodid") String goodid, @Field("tousernumber") String tousernumber);

    @FormUrlEncoded
    @POST("?service=App.Goods.Paycars")
    Call<Resource<BuyStatusBean>> buyVehicle(@Field("type") int type, @Field("goodid") String goodid, @Field("tousernumber") String tousernumber);

    /**
     * Provinces need no input, while cities are filtered by parentid, so the province list is
     * fetched before the city list.
     */
    @POST("?service=App.User.Getprovince")
    Call<Resource<DataListBean<LocationBean>>> getProvinceList();

    @FormUrlEncoded
    @POST("?service=App.User.Getcity")
    Call<Resource<DataListBean<LocationBean>>> getCityList(@Field("parentid") String parentid);

    /**
     * Global configuration arrives wrapped in DataOneObjectBean, like a single profile.
     */
    @POST("?service=App.Resources.Config")
    Call<Resource<DataOneObjectBean<ConfigExBean>>> getConfigMsg();

    /**
     * Declaration text and its acceptance are both keyed by userid and parse into separate beans.
     */
    @FormUrlEncoded
    @POST("?service=App.Live.xiuxiudeclare")
    Call<Resource<DeclareBean>> getDelare(@Field("userid") String userid);

    @FormUrlEncoded
    @POST("?service=App.Live.agreedeclare")
    Call<Resource<AgreeBean>> agreeDeclare(@Field("userid") String userid);





    /*
    下载视频文件
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadVideo(@Url String url);

    /*
    ——————————————————————————检查本地资源是否需更新
     */

    @FormUrlEncoded
    @POST("?service=App.Resources.Index")
    Call<Resource<TotalResourceBean>> checkResourceVersion(@Field("type") String type);



    /*
   ——————————————————————————下载资源文件
    */
    @Streaming
    @GET
    Call<ResponseBody> downloadResource(@Url String url);


    /*
    ——————————————————————————查询H5链接地址
     */
    @POST("?service=App.Resources.H5url")
    Call<Resource<WebUrlExBean>> getH5Url();

}
