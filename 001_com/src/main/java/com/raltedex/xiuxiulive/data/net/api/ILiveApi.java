/*
 * Declares the Retrofit endpoints for actions inside a live room: following, muting, kicking and
 * admin roles, gifts and roulette draws, PK and co-host linking, starting and ending a show, and
 * anchor animations. Every method posts to the base URL with a service query that names the server
 * action. Each returns a Retrofit Call that sends nothing until it is executed or enqueued, and
 * the reply body is parsed into a Resource wrapper. Methods that take fields are form-encoded;
 * those without parameters leave out @FormUrlEncoded, because Retrofit rejects a form-encoded
 * method that has no @Field. Several actions exist twice, as an older service and a lowercase _new
 * service that take the same or nearly the same fields. anchorStartLive and anchorStartLiveNew are
 * each overloaded: a form version sends city, showtitle and setpass, and a multipart version
 * carries text values in a part map beside the cover image part.
 */
package com.raltedex.xiuxiulive.data.net.api;

import com.alrovo.lib_model.model.AnchorMsgBean;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.UserBean;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.alrovo.lib_model.model.apidata.DataOneObjectBean;
import com.alrovo.lib_model.model.roomdata.AnchorMonthRank;
import com.alrovo.lib_model.model.roomdata.JoinRoomAudienceBean;
import com.alrovo.lib_model.model.roomdata.LiveFinishBean;
import com.alrovo.lib_model.model.roomdata.PrepareLiveBean;
import com.alrovo.lib_model.model.roomdata.RoomAdBean;
import com.alrovo.lib_model.model.roomdata.RoomGiftListBean;
import com.alrovo.lib_model.model.roomdata.SponsorLinkBean;
import com.alrovo.lib_model.model.roomdata.VipSeatListBean;
import com.raltedex.xiuxiulive.model.AnchorPlayBean;
import com.raltedex.xiuxiulive.model.AnchorPlayListBean;
import com.raltedex.xiuxiulive.model.BuyGiftBean;
import com.raltedex.xiuxiulive.model.BuyStatusExBean;
import com.raltedex.xiuxiulive.model.DataLiveStatusEx;
import com.raltedex.xiuxiulive.model.JoinRobotBean;
import com.raltedex.xiuxiulive.model.JoinRoomInfoBean;
import com.raltedex.xiuxiulive.model.LiveRoomExBean;
import com.raltedex.xiuxiulive.model.RoomGiftListExBean;
import com.raltedex.xiuxiulive.model.RouletteListBean;

import java.util.HashMap;
import java.util.List;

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
 * 包含直播间内部所有操作的接口
 */
public interface ILiveApi {

    /**
     * 关注主播
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.Love")
    Call<Resource<BuyStatusBean>> attentionAnchor(@Field("roomnumber") String roomNumber, @Field("touserid") String touserId);

    /**
     * Sends the same roomnumber and touserid fields as attentionAnchor, but to the love_new
     * service. Both declare Resource<BuyStatusBean> as the result, so a caller can switch between
     * them without changing how the reply is parsed. Retrofit URL-encodes each String value into
     * the form body, and a null argument is left out of the body rather than sent as an empty
     * field.
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.love_new")
    Call<Resource<BuyStatusBean>> attentionAnchorNew(@Field("roomnumber") String roomNumber, @Field
            ("touserid") String touserId);

    /**
     * 获取观众列表
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.Audience")
    Call<Resource<List<UserBean>>> audienceList(@Field("roomuserid") String roomUserId);

    /**
     * 获取房间广告
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.Showbanner")
    Call<Resource<DataListBean<RoomAdBean>>> getRoomAd(@Field("roomnumber") String roomNumber);


    /**
     * 禁言
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.Jinyan")
    Call<Resource<BuyStatusBean>> disableSendMsg(@Field("roomnumber") String roomNumber, @Field("touserid") String touserId);

    @FormUrlEncoded
    @POST("?service=App.Seeding.jinyan_new")
    Call<Resource<BuyStatusBean>> disableSendMsgNew(@Field("roomnumber") String roomNumber, @Field("touserid") String touserId);

    /**
     * 禁播
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.Jinbo")
    Call<Resource<BuyStatusBean>> disableLivePush(@Field("roomnumber") String roomNumber, @Field("touserid") String touserId);

    /**
     * 设置管理员
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.Setadmin")
    Call<Resource<BuyStatusBean>> setAdmin(@Field("roomnumber") String roomNumber, @Field("touserid") String touserId, @Field
            ("roomuserid") String roomUserId);

    /**
     * 取消管理员
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.Deladmin")
    Call<Resource<BuyStatusBean>> cancelAdmin(@Field("touserid") String touserId);

    /**
     * 获取管理员列表
     */
    @POST("?service=App.Seeding.Adminlist")
    Call<Resource<DataListBean<UserBean>>> getManagerList();


    /**
     * 拉黑或踢出房间 - Level: 1：拉黑； 0：踢出房间
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.Blackinto")
    Call<Resource<BuyStatusBean>> kickOutRoomOrPullBlack(@Field("roomnumber") String roomNumber, @Field("touserid") String touserId, @Field
            ("level") String level);

    @FormUrlEncoded
    @POST("?service=App.Seeding.blackinto_new")
    Call<Resource<BuyStatusBean>> kickOutRoomOrPullBlackNew(@Field("roomnumber") String roomNumber, @Field("touserid") String touserId,
                                                            @Field
                                                                    ("level") String level);

    /**
     * 获取房间已购礼物列表
     */
    @POST("?service=App.Goods.LiveGoodlist")
    Call<Resource<DataListBean<RoomGiftListBean>>> getRoomGiftList();

    /**
     * 获取大转盘商品列表
     */
    @POST("?service=App.Goods.rouletteGoodlist")
    Call<Resource<DataListBean<RouletteListBean>>> getRoomRouletteGoodList();

    /**
     * 大转盘获取礼物列表
     */
    @POST("?service=App.Goods.getroulette")
    Call<Resource<DataListBean<RoomGiftListBean>>> getRoulette();

    /**
     * 通过转盘获取随机礼物
     */
    @FormUrlEncoded
    @POST("?service=App.Goods.payroulette")
    Call<Resource<BuyStatusExBean>> payRoulette(@Field("userid") String userid, @Field("goodid") String goodid);

    /**
     * 主播结束直播
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.Endshow")
    Call<Resource<LiveFinishBean>> finishLive(@Field("showid") String showId);

    /**
     * Differs from finishLive in how the show is identified: it sends the anchor's userid instead
     * of a showid, so the caller does not need a show id from the start call. Both variants parse
     * the reply into LiveFinishBean, so the end-of-show handling that reads it stays the same.
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.endshow_new")
    Call<Resource<LiveFinishBean>> finishLiveNew(@Field("userid") String userid);

    /**
     * 获取直播订单状态信息
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.Intobefor")
    Call<Resource<DataLiveStatusEx>> checkLiveStatus(@Field("touserid") String touserid);

    /**
     * 申请连线
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.Appointpk")
    Call<Resource<SponsorLinkBean>> linkToAnchor(@Field("tousernumber") String touserNum);

    /**
     * Sends the target under tousernumber, a user number rather than a user id, exactly like
     * linkToAnchor, but to the appointpk_new service, and parses the reply into the same
     * SponsorLinkBean. A null touserNum is dropped from the form by Retrofit, so the request still
     * goes out without that field.
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.appointpk_new")
    Call<Resource<SponsorLinkBean>> linkToAnchorNew(@Field("tousernumber") String touserNum);

    /**
     * 获取该房间观众列表
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.UserList")
    Call<Resource<DataListBean<JoinRoomAudienceBean>>> getJoinRoomAudienceList(@Field("touserid") String touserId, @Field("roomnumber")
            String roomUserId, @Field("page") int page);

    /**
     * 根据主播获取直播间基本信息 - 观众进入直播间
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.Joinroom")
    Call<Resource<DataOneObjectBean<AnchorMsgBean>>> getAnchorMsg(@Field("touserid") String roomUserId, @Field("pass") String pass);

    /**
     * The roomUserId argument is written under the touserid key and pass under pass, matching
     * getAnchorMsg; only the service differs. The result is wrapped in DataOneObjectBean, so
     * callers read a single AnchorMsgBean rather than a list. A null pass is omitted from the body
     * altogether, while an empty string is sent as an empty pass field.
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.joinroom_new")
    Call<Resource<DataOneObjectBean<AnchorMsgBean>>> getAnchorMsgNew(@Field("touserid") String roomUserId, @Field("pass")
            String pass);

    /**
     * 群发消息
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.sendmessage_new")
    Call<Resource<BuyStatusBean>> sendMessage(@Field("GroupId") String GroupId, @Field("content") String content);

    /**
     * VIP专座列表
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.Guibing")
    Call<Resource<VipSeatListBean>> vipSeatList(@Field("roomuserid") String roomuserid);

    /**
     * 礼物打赏
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.sendgift")
    Call<Resource<BuyGiftBean>> sendNormalGift(@Field("isbage") String isbage, @Field("giftid") String giftid,
                                               @Field("showid") String showid, @Field("giftnum") String giftnum,
                                               @Field("roomnumber") String roomnumber);

    /**
     * 进入房间退出——观众使用
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.endshow_user")
    Call<Resource<BuyStatusBean>> userRoomOut(@Field("touserid") String touserid);

    /**
     * 主播月榜
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.Monthrank")
    Call<Resource<DataOneObjectBean<AnchorMonthRank>>> anchorMonthRank(@Field("touserid") String touserId);

    /**
     * 直播结束加入背包礼物
     */
    @FormUrlEncoded
    @POST("?service=App.User.insertbage")
    Call<Resource<BuyStatusBean>> insertbage(@Field("userid") String userid, @Field("usernumber") String usernumber,
                                             @Field("type") String type, @Field("giftid") String giftid,
                                             @Field("giftnum") String giftnum);

    /**
     * 赠送背包礼物
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.sendgift")
    Call<Resource<BuyGiftBean>> sendBageGift(@Field("isbage") String isbage,
                                             @Field("giftid") String giftid,
                                             @Field("showid") String showid,
                                             @Field("giftnum") String giftnum,
                                             @Field("roomnumber") String roomnumber,
                                             @Field("bageid") String bageid);

    /**
     * 同意指定连线
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.agreeapointpk")
    Call<Resource<BuyStatusBean>> agreeaPointPk(@Field("tousernumber") String tousernumber);

    /**
     * 取消pk
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.cancelpk")
    Call<Resource<BuyStatusBean>> cancelpk(@Field("toroomnumber") String toroomnumber, @Field("roomnumber") String roomnumber);

    /**
     * 同意PK
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.agreepk")
    Call<Resource<BuyStatusBean>> agreepk(@Field("tousernumber") String tousernumber, @Field("time") String time);

    /**
     * 发起PK
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.sendpk")
    Call<Resource<BuyStatusBean>> sendPk(@Field("tousernumber") String tousernumber, @Field("time") String time);

    /**
     * 向指定主播发送 okliu 消息
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.sendokliu")
    Call<Resource<BuyStatusBean>> sendOkliu(@Field("tousernumber") String tousernumber);

    /**
     * 结束pk
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.closepk")
    Call<Resource<BuyStatusBean>> closepk(@Field("roomnumber") String roomnumber);

    /**
     * 结束合流
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.endpk")
    Call<Resource<BuyStatusBean>> endpk(@Field("roomnumber") String roomnumber);


    /**
     * 取消连麦
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.cancellianmai")
    Call<Resource<BuyStatusBean>> cancelLianmai(@Field("toroomnumber") String toroomnumber, @Field("roomnumber") String roomnumber);

    /**
     * 结束连麦
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.endlianmai")
    Call<Resource<BuyStatusBean>> endLianmai(@Field("roomnumber") String roomnumber);

    /**
     * 拒绝连麦&拒绝邀请嘉宾 --- 其中status=12表示拒绝邀请条链接
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.refuselianmai")
    Call<Resource<BuyStatusBean>> refuseLianmai(@Field("toroomnumber") String toroomnumber, @Field("status") String status);

    /**
     * 连麦中心
     * 随机连麦接口
     */
    @POST("?service=App.Seeding.randompick")
    Call<Resource<SponsorLinkBean>> anchorRandomLinkNew();

    /**
     * 获取进入房间的信息
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.joinroom_getinfo")
    Call<Resource<JoinRoomInfoBean>> joinRoomGetInfo(@Field("touserid") String touserid);

    /**
     * 机器人加入观众列表
     */
    @FormUrlEncoded
    @POST("?service=App.Seeding.joinrobot")
    Call<Resource<JoinRobotBean>> joinRobot(@Field("touserid") String touserid);

    /**
     * 读取背包礼物列表
     */
    @FormUrlEncoded
    @POST("?service=App.User.userbage")
    Call<Resource<DataListBean<RoomGiftListExBean>>> getUserbage(@Field("userid") String touserid, @Field("pagesize") String pagesize,
                                                                 @Field("page") String page);

    /**
     * 随机PK
     */
    @POST("?service=App.Seeding.Randpk")
    Call<Resource<SponsorLinkBean>> anchorRandomLink();

    /**
     * 获取主播开播时最后一次设置资料
     */
    @POST("?service=App.Seeding.Laststartshow")
    Call<Resource<DataOneObjectBean<PrepareLiveBean>>> anchorGetLastConfig();

    /**
     * 主播开始直播
     */
    // 不上传封面
    @FormUrlEncoded
    @POST("?service=App.Seeding.Startshow")
    Call<Resource<LiveRoomExBean>> anchorStartLive(@Field("city") String city,
                                                   @Field("showtitle") String title,
                                                   @Field("setpass") int setpass);

    // 上传封面
    @Multipart
    @POST("?service=App.Seeding.Startshow")
    Call<Resource<LiveRoomExBean>> anchorStartLive(@PartMap HashMap<String, RequestBody> textParams,
                                                   @Part MultipartBody.Part ImgShow);

    /**
     * 主播开始直播
     */
    // 不上传封面
    @FormUrlEncoded
    @POST("?service=App.Seeding.Startshow_new")
    Call<Resource<LiveRoomExBean>> anchorStartLiveNew(@Field("city") String city,
                                                      @Field("showtitle") String title,
                                                      @Field("setpass") int setpass);

    // 上传封面
    @Multipart
    @POST("?service=App.Seeding.Startshow_new")
    Call<Resource<LiveRoomExBean>> anchorStartLiveNew(@PartMap HashMap<String, RequestBody> textParams,
                                                      @Part MultipartBody.Part ImgShow);

    /**
     * 获取房间Id对应主播购买的动画
     */
    @POST("?service=App.Goods.Getanchorplay")
    Call<Resource<DataListBean<AnchorPlayBean>>> getAnchorPlay();

    /**
     * 选择购买的动画
     *
     * @param userId   用户id
     * @param goodId   商品id
     * @param toUserId 主播id
     */
    @FormUrlEncoded
    @POST("?service=App.Goods.Payanchorplay")
    Call<Resource<BuyStatusBean>> payAnchorPlay(@Field("userid") String userId,
                                                @Field("id") String goodId,
                                                @Field("touserid") String toUserId);


    /**
     * Returns AnchorPlayListBean entries for the room given by roomNumber. By contrast,
     * getAnchorPlay sends no fields at all and returns AnchorPlayBean entries. This service lives
     * under App.User rather than App.Goods.
     */
    @FormUrlEncoded
    @POST("?service=App.User.Ownanchorplay")
    Call<Resource<DataListBean<AnchorPlayListBean>>> getOwnAnchorPlayList(@Field("roomnumber") String roomNumber);

    /**
     * 清除主播订单的动画
     *
     * @param id 播放的礼物id
     */
    @FormUrlEncoded
    @POST("?service=App.Goods.overanchorplay")
    Call<Resource<BuyStatusBean>> delAnchorPlay(@Field("id") String id);

    /**
     * Sends the same three fields as payAnchorPlay, with goodId under the form key id, but to the
     * payanchorplay_new service. Its declared result is BuyGiftBean instead of BuyStatusBean, so a
     * caller moving from the old call must change the type it reads out of Resource, not just the
     * method name.
     */
    @FormUrlEncoded
    @POST("?service=App.Goods.payanchorplay_new")
    Call<Resource<BuyGiftBean>> payAnchorPlayNew(@Field("userid") String userId,
                                                 @Field("id") String goodId,
                                                 @Field("touserid") String toUserId);
}
