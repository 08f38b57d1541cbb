/*
 * Wraps the live-room HTTP endpoints of ILiveApi behind one lazily created object, so screens pass
 * plain arguments and a Retrofit Callback instead of touching the service interface. The
 * constructor builds the ILiveApi proxy once through ServiceCreator. Each public method forwards
 * its arguments to the matching interface method and enqueues the call, so the request runs
 * asynchronously and its result or error reaches the given callback. A few methods add a choice
 * before the call: the start-live methods use a multipart upload or a plain request depending on
 * whether a cover file is given, the link methods pick a targeted or a random link by whether a
 * uid is present, and the moderation and gift methods fix a mode argument for a shared endpoint.
 * The API proxy is the only state, so the methods can be called in any order.
 */
package com.raltedex.xiuxiulive.data.net.network;

import android.text.TextUtils;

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
import com.raltedex.xiuxiulive.data.net.ServiceCreator;
import com.raltedex.xiuxiulive.data.net.api.ILiveApi;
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

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Callback;

public class LiveNetWork {
    /**
     * Single shared instance, created on the first getInstance call and returned on every later
     * call.
     */
    private static LiveNetWork mInstance;
    /**
     * Retrofit service proxy built once in the constructor; every request method in this class
     * goes through it.
     */
    private final ILiveApi mILiveApi;

    private LiveNetWork() {
        mILiveApi = ServiceCreator.getInstance().create(ILiveApi.class);
    }

    /**
     * Double-checked lazy creation: the unlocked null test skips the monitor once the instance
     * exists, and the second test inside the lock keeps two threads that both saw null from each
     * building an instance.
     */
    public static LiveNetWork getInstance() {
        if (mInstance == null) {
            synchronized (LiveNetWork.class) {
                if (mInstance == null) {
                    mInstance = new LiveNetWork();
                }
            }
        }
        return mInstance;
    }

    /**
     * Nothing is returned here; the response body, typed as Resource<DataLiveStatusEx>, is
     * delivered only through callback once the enqueued call finishes.
     */
    public void checkLiveStatus(String roomId, Callback<Resource<DataLiveStatusEx>> callback) {
        mILiveApi.checkLiveStatus(roomId).enqueue(callback);
    }

    public void getAnchorMsg(final String anchorId, final String roomId, Callback<Resource<DataOneObjectBean<AnchorMsgBean>>> callback) {
        mILiveApi.getAnchorMsg(anchorId, roomId).enqueue(callback);
    }

    /**
     * Same arguments and response type as getAnchorMsg, sent to the New endpoint of ILiveApi
     * instead.
     */
    public void getAnchorMsgNew(final String anchorId, final String roomId, Callback<Resource<DataOneObjectBean<AnchorMsgBean>>> callback) {
        mILiveApi.getAnchorMsgNew(anchorId, roomId).enqueue(callback);
    }

    /**
     * p is passed through unchanged; no range or sign check is made before the request.
     */
    public void getJoinRoomAudienceList(final String userId, final String roomId, int p, Callback<Resource<DataListBean<JoinRoomAudienceBean>>> callback) {
        mILiveApi.getJoinRoomAudienceList(userId, roomId, p).enqueue(callback);
    }

    public void getRoomGiftList(Callback<Resource<DataListBean<RoomGiftListBean>>> callback) {
        mILiveApi.getRoomGiftList().enqueue(callback);
    }

    public void roomAttentionAnchor(String userId, String anchorId, Callback<Resource<BuyStatusBean>> callback) {
        mILiveApi.attentionAnchor(userId, anchorId).enqueue(callback);
    }

    /**
     * Same arguments and response type as roomAttentionAnchor, sent through attentionAnchorNew.
     */
    public void roomAttentionAnchorNew(String userId, String anchorId, Callback<Resource<BuyStatusBean>> callback) {
        mILiveApi.attentionAnchorNew(userId, anchorId).enqueue(callback);
    }

    public void anchorMonthRank(String userId, Callback<Resource<DataOneObjectBean<AnchorMonthRank>>> callback) {
        mILiveApi.anchorMonthRank(userId).enqueue(callback);
    }

    public void anchorGetLastConfig(Callback<Resource<DataOneObjectBean<PrepareLiveBean>>> callback) {
        mILiveApi.anchorGetLastConfig().enqueue(callback);
    }

    /**
     * Starts a live show in one of two request shapes: with a cover file, a multipart request
     * carries the image plus text fields; with file null, the plain overload sends only city,
     * showtitle and setpass, and no cover is uploaded.
     */
    public void anchorStartLive(String city, String showtitle, int setpass, File file, Callback<Resource<LiveRoomExBean>> callback) {
        if (file != null) {
            // The file becomes the request body with a multipart/form-data content type, and
            // OkHttp reads its bytes only when the request is written, not here.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The server-side field name is showcover, and the file's own name is sent as the
            // upload filename.
            MultipartBody.Part showcover = MultipartBody.Part.createFormData("showcover", file.getName(), requestFile);
            // Text fields of the multipart form; setpass is sent as its decimal string, e.g. 1
            // becomes "1".
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("service", "App.User.Uploadtou");
            map.put("setpass", String.valueOf(setpass));
            map.put("city", city);
            map.put("showtitle", showtitle);
            // UploadAddPartUtil turns the string map into the map of RequestBody parts that the
            // multipart overload takes next to the showcover part.
            HashMap<String, RequestBody> mapCommon = UploadAddPartUtil.addCommonParts(map);
            mILiveApi.anchorStartLive(mapCommon, showcover).enqueue(callback);
        } else {
            mILiveApi.anchorStartLive(city, showtitle, setpass).enqueue(callback);
        }
    }

    /**
     * Same branching, form fields and part name as anchorStartLive, but both branches call the New
     * endpoints of ILiveApi.
     */
    public void anchorStartLiveNew(String city, String showtitle, int setpass, File file,Callback<Resource<LiveRoomExBean>> callback){
        if (file != null) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part showcover = MultipartBody.Part.createFormData("showcover", file.getName(), requestFile);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("service", "App.User.Uploadtou");
            map.put("setpass", String.valueOf(setpass));
            map.put("city", city);
            map.put("showtitle", showtitle);
            HashMap<String, RequestBody> mapCommon = UploadAddPartUtil.addCommonParts(map);
            mILiveApi.anchorStartLiveNew(mapCommon, showcover).enqueue(callback);
        } else {
            mILiveApi.anchorStartLiveNew(city, showtitle, setpass).enqueue(callback);
        }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so a missing target uid requests a
     * random link while any non-empty uid, e.g. "1001", requests a link to that anchor.
     */
    public void anchorLink(String toUid, Callback<Resource<SponsorLinkBean>> callback) {
        if (!TextUtils.isEmpty(toUid)) {
            mILiveApi.linkToAnchor(toUid).enqueue(callback);
        } else {
            mILiveApi.anchorRandomLink().enqueue(callback);
        }
    }

    /**
     * Same choice between a targeted and a random link as anchorLink, made against the New
     * endpoints.
     */
    public void anchorLinkNew(String toUid, Callback<Resource<SponsorLinkBean>> callback) {
        if (!TextUtils.isEmpty(toUid)) {
            mILiveApi.linkToAnchorNew(toUid).enqueue(callback);
        } else {
            mILiveApi.anchorRandomLinkNew().enqueue(callback);
        }
    }

    public void agreeaPointPk(String pkId, Callback<Resource<BuyStatusBean>> callback) {
        mILiveApi.agreeaPointPk(pkId).enqueue(callback);
    }

    public void refuseLianmai(String toUid, String roomId, Callback<Resource<BuyStatusBean>> callback) {
        mILiveApi.refuseLianmai(toUid, roomId).enqueue(callback);
    }

    public void endLianmai(String roomId, Callback<Resource<BuyStatusBean>> callback) {
        mILiveApi.endLianmai(roomId).enqueue(callback);
    }

    public void sendPk(String toUid, String roomId, Callback<Resource<BuyStatusBean>> callback) {
        mILiveApi.sendPk(toUid, roomId).enqueue(callback);
    }

    public void agreepk(String roomId, String toUid, Callback<Resource<BuyStatusBean>> callback) {
        mILiveApi.agreepk(roomId, toUid).enqueue(callback);
    }

    public void closepk(String roomId, Callback<Resource<BuyStatusBean>> callback) {
        mILiveApi.closepk(roomId).enqueue(callback);
    }

    public void endpk(String roomId, Callback<Resource<BuyStatusBean>> callback) {
        mILiveApi.endpk(roomId).enqueue(callback);
    }

    public void sendOkliu(String roomId, Callback<Resource<BuyStatusBean>> callback) {
        mILiveApi.sendOkliu(roomId).enqueue(callback);
    }

    public void cancelLianmai(String toUid, String roomId, Callback<Resource<BuyStatusBean>> callback) {
        mILiveApi.cancelLianmai(toUid, roomId).enqueue(callback);
    }

    public void cancelpk(String roomId, String toUid, Callback<Resource<BuyStatusBean>> callback) {
        mILiveApi.cancelpk(roomId, toUid).enqueue(callback);
    }

    public void getManagerList(Callback<Resource<DataListBean<UserBean>>> callback) {
        mILiveApi.getManagerList().enqueue(callback);
    }

    /**
     * Kick and pull-black share one endpoint, and the third argument selects the action: "1" here
     * and "2" in pullBlackUser.
     */
    public void kickOutRoom(String toUid, String roomId, Callback<Resource<BuyStatusBean>> callback) {
        mILiveApi.kickOutRoomOrPullBlack(toUid, roomId, "1").enqueue(callback);
    }

    public void pullBlackUser(String toUid, String roomId, Callback<Resource<BuyStatusBean>> callback) {
        mILiveApi.kickOutRoomOrPullBlack(toUid, roomId, "2").enqueue(callback);
    }

    /**
     * Takes the same target uid and room as kickOutRoom but calls a separate endpoint.
     */
    public void disableSendMsg(String toUid, String roomId, Callback<Resource<BuyStatusBean>> callback) {
        mILiveApi.disableSendMsg(toUid, roomId).enqueue(callback);
    }

    public void disableLivePush(String toUid, String roomId, Callback<Resource<BuyStatusBean>> callback) {
        mILiveApi.disableLivePush(toUid, roomId).enqueue(callback);
    }

    public void setAdmin(String roomId, String accountId, String userId, Callback<Resource<BuyStatusBean>> callback) {
        mILiveApi.setAdmin(roomId, accountId, userId).enqueue(callback);
    }

    /**
     * Only the room id is sent; no user id is passed here, unlike setAdmin.
     */
    public void cancelAdmin(String roomId, Callback<Resource<BuyStatusBean>> callback) {
        mILiveApi.cancelAdmin(roomId).enqueue(callback);
    }

    public void vipSeatList(String roomId, Callback<Resource<VipSeatListBean>> callback) {
        mILiveApi.vipSeatList(roomId).enqueue(callback);
    }

    public void audienceList(String roomId, Callback<Resource<List<UserBean>>> callback) {
        mILiveApi.audienceList(roomId).enqueue(callback);
    }

    public void getRoomAd(String userId, Callback<Resource<DataListBean<RoomAdBean>>> callback) {
        mILiveApi.getRoomAd(userId).enqueue(callback);
    }

    public void finishLive(String roomId, Callback<Resource<LiveFinishBean>> callback) {
        mILiveApi.finishLive(roomId).enqueue(callback);
    }

    public void finishLiveNew(String roomId, Callback<Resource<LiveFinishBean>> callback) {
        mILiveApi.finishLiveNew(roomId).enqueue(callback);
    }

    public void getRoomRouletteGoodList(Callback<Resource<DataListBean<RouletteListBean>>> callback) {
        mILiveApi.getRoomRouletteGoodList().enqueue(callback);
    }

    public void getRoulette(Callback<Resource<DataListBean<RoomGiftListBean>>> callback) {
        mILiveApi.getRoulette().enqueue(callback);
    }

    /**
     * The response is parsed as BuyStatusExBean rather than the BuyStatusBean that most action
     * methods here use.
     */
    public void payRoulette(String userId, String rouletteId, Callback<Resource<BuyStatusExBean>> callback) {
        mILiveApi.payRoulette(userId, rouletteId).enqueue(callback);
    }

    /**
     * All five values, count included, are sent as strings exactly as given, with no check before
     * the request.
     */
    public void insertbage(String count, String giftId, String roomId, String accountId, String userId, Callback<Resource<BuyStatusBean>> callback) {
        mILiveApi.insertbage(count, giftId, roomId, accountId, userId).enqueue(callback);
    }

    /**
     * send_differ is passed through unchanged as the third request argument.
     */
    public void getUserbage(String accountId, String userId, String send_differ, Callback<Resource<DataListBean<RoomGiftListExBean>>> callback) {
        mILiveApi.getUserbage(accountId, userId, send_differ).enqueue(callback);
    }

    public void getAnchorPlay(Callback<Resource<DataListBean<AnchorPlayBean>>> callback) {
        mILiveApi.getAnchorPlay().enqueue(callback);
    }

    public void payAnchorPlay(String anchor_id, String token, String send_user, Callback<Resource<BuyStatusBean>> callback) {
        mILiveApi.payAnchorPlay(anchor_id, token, send_user).enqueue(callback);
    }

    /**
     * Same three arguments as payAnchorPlay, but the response is parsed as BuyGiftBean instead of
     * BuyStatusBean.
     */
    public void payAnchorPlayNew(String anchor_id, String token, String send_user, Callback<Resource<BuyGiftBean>> callback) {
        mILiveApi.payAnchorPlayNew(anchor_id, token, send_user).enqueue(callback);
    }

    public void getOwnAnchorPlayList(String userId, Callback<Resource<DataListBean<AnchorPlayListBean>>> callback) {
        mILiveApi.getOwnAnchorPlayList(userId).enqueue(callback);
    }

    public void delAnchorPlay(String userId, Callback<Resource<BuyStatusBean>> callback) {
        mILiveApi.delAnchorPlay(userId).enqueue(callback);
    }

    public void sendMessage(String type, String msg, Callback<Resource<BuyStatusBean>> callback) {
        mILiveApi.sendMessage(type, msg).enqueue(callback);
    }

    /**
     * New-endpoint counterpart of disableSendMsg, taking the same target uid and room.
     */
    public void disableSendMsgNew(String toUid, String roomId, Callback<Resource<BuyStatusBean>> callback) {
        mILiveApi.disableSendMsgNew(toUid, roomId).enqueue(callback);
    }

    /**
     * The New kick and pull-black also share one endpoint; kicking still passes "1".
     */
    public void kickOutRoomNew(String toUid, String roomId, Callback<Resource<BuyStatusBean>> callback) {
        mILiveApi.kickOutRoomOrPullBlackNew(toUid, roomId, "1").enqueue(callback);
    }

    public void pullBlackUserNew(String toUid, String roomId, Callback<Resource<BuyStatusBean>> callback) {
        // Pull-black on the New endpoint passes "3", not the "2" that pullBlackUser sends to the
        // older endpoint.
        mILiveApi.kickOutRoomOrPullBlackNew(toUid, roomId, "3").enqueue(callback);
    }

    /**
     * Normal gifts and bag gifts each call their own ILiveApi method with a fixed leading flag:
     * "0" here for a normal gift.
     */
    public void sendNormalGift(String accountId, String roomId, String fromId, String userId, Callback<Resource<BuyGiftBean>> callback) {
        mILiveApi.sendNormalGift("0",accountId, roomId, fromId, userId).enqueue(callback);
    }

    /**
     * Bag gifts pass the fixed flag "1" and also carry num and send_user, which sendNormalGift
     * does not send.
     */
    public void sendBageGift(String accountId, String roomId, String fromId, String num, String send_user, Callback<Resource<BuyGiftBean>> callback) {
        mILiveApi.sendBageGift("1",accountId, roomId, fromId, num, send_user).enqueue(callback);
    }

    public void joinRobot(String userId, Callback<Resource<JoinRobotBean>> callback) {
        mILiveApi.joinRobot(userId).enqueue(callback);
    }

    /**
     * Only the user id is sent, and the room details come back as JoinRoomInfoBean.
     */
    public void joinRoomGetInfo(String userId, Callback<Resource<JoinRoomInfoBean>> callback) {
        mILiveApi.joinRoomGetInfo(userId).enqueue(callback);
    }

    /**
     * Only the user id is sent; this method takes no room id.
     */
    public void userRoomOut(String userId, Callback<Resource<BuyStatusBean>> callback) {
        mILiveApi.userRoomOut(userId).enqueue(callback);
    }
}
