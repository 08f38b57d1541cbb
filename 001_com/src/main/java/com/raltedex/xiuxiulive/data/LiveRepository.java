/*
 * Turns live-room server calls into LiveData that UI code can observe. Every method that returns a
 * Resource works the same way. It creates a fresh MutableLiveData and sets it to loading on the
 * caller's thread. It then queues the request on ExecutorsUtil.networkIO, hands the LiveData to a
 * response callback (LiveDataResponseCall for LiveNetWork, CustomResponseCall for RoomNetWork),
 * and returns at once. The chat-room methods work differently: connectRoom opens a RoomChatNetWork
 * connection and posts its state, the send methods serialize beans with Gson and pass them to that
 * same RoomChatNetWork singleton, and disConnectRoom closes it.
 */
package com.raltedex.xiuxiulive.data;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.bravoto.lib_base.utils.ExecutorsUtil;
import com.bravoto.lib_base.utils.LogUtil;
import com.alrovo.lib_model.model.AnchorMsgBean;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.UserBean;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.alrovo.lib_model.model.apidata.DataOneObjectBean;
import com.alrovo.lib_model.model.roomdata.AnchorMonthRank;
import com.alrovo.lib_model.model.roomdata.ChatRoomResource;
import com.alrovo.lib_model.model.roomdata.JoinRoomAudienceBean;
import com.alrovo.lib_model.model.roomdata.LiveFinishBean;
import com.alrovo.lib_model.model.roomdata.PrepareLiveBean;
import com.alrovo.lib_model.model.roomdata.RoomAdBean;
import com.alrovo.lib_model.model.roomdata.RoomGiftListBean;
import com.alrovo.lib_model.model.roomdata.SendRoomGiftBean;
import com.alrovo.lib_model.model.roomdata.SendRoomMsgBean;
import com.alrovo.lib_model.model.roomdata.SponsorLinkBean;
import com.alrovo.lib_model.model.roomdata.VipSeatListBean;
import com.alrovo.lib_model.model.roomservicedata.RoomCreateBean;
import com.alrovo.lib_model.model.roomservicedata.RoomLoginBean;
import com.alrovo.lib_model.model.roomservicedata.RoomResultBean;
import com.raltedex.xiuxiulive.data.net.CustomResponseCall;
import com.raltedex.xiuxiulive.data.net.LiveDataResponseCall;
import com.raltedex.xiuxiulive.data.net.RoomChatListener;
import com.raltedex.xiuxiulive.data.net.WebSocketMsgListener;
import com.raltedex.xiuxiulive.data.net.network.LiveNetWork;
import com.raltedex.xiuxiulive.data.net.network.RoomChatNetWork;
import com.raltedex.xiuxiulive.data.net.network.RoomNetWork;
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
import com.raltedex.xiuxiulive.model.SendRoomGiftExBean;
import com.raltedex.xiuxiulive.model.SendRoomMsgExBean;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds no state apart from its own singleton reference. Each call builds its own LiveData, so two
 * calls never share or cache results. Calling the same method twice sends two requests and gives
 * two independent streams to observe.
 */
public class LiveRepository {

    /**
     * Stays null until the first getInstance call and is never reset afterwards.
     */
    private static LiveRepository mInstance;

    /**
     * Private, so getInstance is the only way to get the shared instance.
     */
    private LiveRepository() {
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check, made while
     * holding the class lock, stops a second instance when two threads both saw null before either
     * got the lock.
     */
    public static LiveRepository getInstance() {
        if (mInstance == null) {
            synchronized (LiveRepository.class) {
                if (mInstance == null) {
                    mInstance = new LiveRepository();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns at once with the LiveData already in the loading state. Apart from this method, only
     * the LiveDataResponseCall holds the mutable reference, so that callback is what can later
     * move observers past loading. sponsor_id is passed on unchanged, with no null or empty check
     * here.
     */
    public LiveData<Resource<SponsorLinkBean>> anchorLink(String sponsor_id) {
        MutableLiveData<Resource<SponsorLinkBean>> liveData = new MutableLiveData<>();
        // Set before the task is queued, so the loading value can never arrive after a fast
        // network result and hide it. setValue is a main-thread-only LiveData call, so this method
        // and every sibling that uses it must be called from the main thread.
        liveData.setValue(Resource.loading(null));
        // The request runs on networkIO, not the caller's thread. Reading getValue right after
        // this method returns will usually still give the loading Resource, so callers need to
        // observe the LiveData rather than poll it.
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().anchorLink(sponsor_id, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * Same shape as anchorLink and the same SponsorLinkBean result type. It differs only in which
     * LiveNetWork method receives the id, so any difference in behaviour lies there.
     */
    public LiveData<Resource<SponsorLinkBean>> anchorLinkNew(String sponsor_id) {
        MutableLiveData<Resource<SponsorLinkBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().anchorLinkNew(sponsor_id, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * Gives back a BuyStatusBean Resource, like most of the pk and link actions below. For these
     * calls the response is treated as a status rather than a data payload.
     */
    public LiveData<Resource<BuyStatusBean>> agreeaPointPk(String l_account_id) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().agreeaPointPk(l_account_id, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }


    /**
     * Both arguments are Strings and are passed in the same order the LiveNetWork method takes
     * them. The compiler cannot catch a swap of messageId and l_account_id, so keep the order when
     * editing.
     */
    public LiveData<Resource<BuyStatusBean>> refuseLianmai(String messageId, String l_account_id) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().refuseLianmai(messageId,l_account_id, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }


    /**
     * Takes only the account id, while refuseLianmai and cancelLianmai also take a message id.
     * Ending a link is therefore keyed on the account alone.
     */
    public LiveData<Resource<BuyStatusBean>> endLianmai(String l_account_id) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().endLianmai(l_account_id, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }


    /**
     * Both type strings are forwarded as given. Any meaning of currentType and contentType is
     * decided inside LiveNetWork.sendPk, not here.
     */
    public LiveData<Resource<BuyStatusBean>> sendPk(String currentType, String contentType) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().sendPk(currentType, contentType, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }


    /**
     * messageId comes before l_account_id, the same order as refuseLianmai and cancelLianmai, so
     * callers can pass the ids taken from one incoming message the same way to all three.
     */
    public LiveData<Resource<BuyStatusBean>> agreepk(String messageId, String l_account_id) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().agreepk(messageId, l_account_id, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * Takes the pk partner's account id. closepk and endpk have identical shapes and differ only
     * in the LiveNetWork method they call.
     */
    public LiveData<Resource<BuyStatusBean>> closepk(String pk_account_id) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().closepk(pk_account_id, new LiveDataResponseCall<>(liveData))
        );

        return liveData;
    }

    public LiveData<Resource<BuyStatusBean>> endpk(String pk_account_id) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().endpk(pk_account_id, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }


    /**
     * The session id is passed through untouched. As with the other calls, the result comes back
     * only through the returned LiveData.
     */
    public LiveData<Resource<BuyStatusBean>> sendOkliu(String sessionid) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().sendOkliu(sessionid, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }


    public LiveData<Resource<BuyStatusBean>> cancelLianmai(String messageId,String l_account_id) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().cancelLianmai(messageId,l_account_id, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }
    /**
     * Takes sponsorId and agreeId in that order. Unlike agreepk, no message id is involved.
     */
    public LiveData<Resource<BuyStatusBean>> cancelpk(String sponsorId,String agreeId) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().cancelpk(sponsorId,agreeId, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }




    /**
     * Has no parameters, so the request is fully defined by LiveNetWork.getManagerList. The result
     * is a DataListBean of UserBean.
     */
    public LiveData<Resource<DataListBean<UserBean>>> getManagerList() {
        MutableLiveData<Resource<DataListBean<UserBean>>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().getManagerList(new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * The File is only captured by the lambda here. Any reading or uploading of it happens inside
     * LiveNetWork on the network thread, never on the caller's thread. isPrivate is passed as the
     * raw int the caller gives.
     */
    public LiveData<Resource<LiveRoomExBean>> anchorStartLive(String title, String city, int isPrivate, File file) {
        MutableLiveData<Resource<LiveRoomExBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().anchorStartLive(title, city, isPrivate, file, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }


    /**
     * Takes the same four arguments in the same order as anchorStartLive and has the same
     * LiveRoomExBean result. Only the LiveNetWork method called differs.
     */
    public LiveData<Resource<LiveRoomExBean>> anchorStartLiveNew(String title, String city, int isPrivate, File file) {
        MutableLiveData<Resource<LiveRoomExBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().anchorStartLiveNew(title, city, isPrivate, file, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * Has no arguments. The result is wrapped in DataOneObjectBean, so observers unwrap a single
     * PrepareLiveBean rather than a list.
     */
    public LiveData<Resource<DataOneObjectBean<PrepareLiveBean>>> anchorGetLastConfig() {
        MutableLiveData<Resource<DataOneObjectBean<PrepareLiveBean>>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().anchorGetLastConfig(new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * Gives back DataLiveStatusEx directly rather than a DataOneObjectBean wrapper, unlike
     * getAnchorMsg.
     */
    public LiveData<Resource<DataLiveStatusEx>> checkLiveStatus(String room_id) {
        MutableLiveData<Resource<DataLiveStatusEx>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().checkLiveStatus(room_id, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * room_id comes before creator_id. Both are Strings, so the order must match
     * LiveNetWork.getAnchorMsg.
     */
    public LiveData<Resource<DataOneObjectBean<AnchorMsgBean>>> getAnchorMsg(String room_id, String creator_id) {
        MutableLiveData<Resource<DataOneObjectBean<AnchorMsgBean>>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().getAnchorMsg(room_id, creator_id, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * Same arguments and result type as getAnchorMsg, sent through LiveNetWork.getAnchorMsgNew
     * instead.
     */
    public LiveData<Resource<DataOneObjectBean<AnchorMsgBean>>> getAnchorMsgNew(String room_id, String creator_id) {
        MutableLiveData<Resource<DataOneObjectBean<AnchorMsgBean>>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().getAnchorMsgNew(room_id, creator_id, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * page is a String while page_size is an int, and both are forwarded unchanged. Each page
     * request gets its own LiveData, so a caller showing several pages must merge the results
     * itself.
     */
    public LiveData<Resource<DataListBean<JoinRoomAudienceBean>>> getJoinRoomAudienceList(String room_id, String page, int page_size
    ) {
        MutableLiveData<Resource<DataListBean<JoinRoomAudienceBean>>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().getJoinRoomAudienceList(room_id, page, page_size, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * Has no arguments and gives back a DataListBean of RoomGiftListBean for the room's gift panel
     * data.
     */
    public LiveData<Resource<DataListBean<RoomGiftListBean>>> getRoomGiftList() {
        MutableLiveData<Resource<DataListBean<RoomGiftListBean>>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().getRoomGiftList(new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * The list element type here is RouletteListBean, while getRoulette below gives back
     * RoomGiftListBean elements even though its name is similar.
     */
    public LiveData<Resource<DataListBean<RouletteListBean>>> getRoomRouletteGoodList() {
        MutableLiveData<Resource<DataListBean<RouletteListBean>>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().getRoomRouletteGoodList(new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * Observers of this LiveData receive RoomGiftListBean items, the same element type as
     * getRoomGiftList, so gift-list UI code can be reused for it.
     */
    public LiveData<Resource<DataListBean<RoomGiftListBean>>> getRoulette() {
        MutableLiveData<Resource<DataListBean<RoomGiftListBean>>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().getRoulette(new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }
    /**
     * One of the few calls here whose result is BuyStatusExBean rather than BuyStatusBean.
     * Observers must be typed to match.
     */
    public LiveData<Resource<BuyStatusExBean>> payRoulette(String id,String video_id) {
        MutableLiveData<Resource<BuyStatusExBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().payRoulette(id,video_id,new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * Forwards five Strings in a fixed order (id, room_id, uid, ptoken, video_id). Any reordering
     * compiles without error, so keep the order in step with LiveNetWork.insertbage.
     */
    public LiveData<Resource<BuyStatusBean>> insertbage(String id,String room_id,String uid,String ptoken,String video_id) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().insertbage(id,room_id,uid,ptoken,video_id,new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * Note the argument order is videoid, roomid, uid, which differs from insertbage where the
     * room id comes before the video id. The list element type is RoomGiftListExBean.
     */
    public LiveData<Resource<DataListBean<RoomGiftListExBean>>> getUserbage(String videoid,String roomid, String uid) {
        MutableLiveData<Resource<DataListBean<RoomGiftListExBean>>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().getUserbage(videoid,roomid,uid,new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * Has no arguments. The result is a list of AnchorPlayBean, while getOwnAnchorPlayList gives
     * back AnchorPlayListBean.
     */
    public LiveData<Resource<DataListBean<AnchorPlayBean>>> getAnchorPlay() {
        MutableLiveData<Resource<DataListBean<AnchorPlayBean>>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().getAnchorPlay(new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * Scoped to one anchor through anchor_id. The element type AnchorPlayListBean differs from
     * getAnchorPlay's.
     */
    public LiveData<Resource<DataListBean<AnchorPlayListBean>>> getOwnAnchorPlayList(String anchor_id) {
        MutableLiveData<Resource<DataListBean<AnchorPlayListBean>>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().getOwnAnchorPlayList(anchor_id, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * Gives back a plain BuyStatusBean. payAnchorPlayNew takes the same three arguments but gives
     * back a BuyGiftBean, so switching between them changes the observer type.
     */
    public LiveData<Resource<BuyStatusBean>> payAnchorPlay(String anchor_id, String name, String url) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().payAnchorPlay(anchor_id, name, url, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * Shares payAnchorPlay's arguments but gives back BuyGiftBean, the same result type as the
     * gift-sending calls.
     */
    public LiveData<Resource<BuyGiftBean>> payAnchorPlayNew(String anchor_id, String name, String url) {
        MutableLiveData<Resource<BuyGiftBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().payAnchorPlayNew(anchor_id, name, url, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * Keyed only by name, with no anchor id, unlike payAnchorPlay.
     */
    public LiveData<Resource<BuyStatusBean>> delAnchorPlay(String name) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().delAnchorPlay(name, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }


    /**
     * Takes anchor_id before room_id. roomAttentionAnchorNew has the identical signature and
     * differs only in the LiveNetWork method it calls.
     */
    public LiveData<Resource<BuyStatusBean>> roomAttentionAnchor(String anchor_id, String room_id) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().roomAttentionAnchor(anchor_id, room_id, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    public LiveData<Resource<BuyStatusBean>> roomAttentionAnchorNew(String anchor_id, String room_id) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().roomAttentionAnchorNew(anchor_id, room_id, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * Gives back a single AnchorMonthRank wrapped in DataOneObjectBean for the given anchor.
     */
    public LiveData<Resource<DataOneObjectBean<AnchorMonthRank>>> anchorMonthRank(String anchor_id) {
        MutableLiveData<Resource<DataOneObjectBean<AnchorMonthRank>>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().anchorMonthRank(anchor_id, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * kickOutRoom, pullBlackUser and disableSendMsg share the (room_id, role) shape and the
     * BuyStatusBean result. Each also has a New variant further down.
     */
    public LiveData<Resource<BuyStatusBean>> kickOutRoom(String room_id, String role) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().kickOutRoom(room_id, role, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    public LiveData<Resource<BuyStatusBean>> pullBlackUser(String room_id, String role) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().pullBlackUser(room_id, role, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    public LiveData<Resource<BuyStatusBean>> disableSendMsg(String room_id, String role) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().disableSendMsg(room_id, role, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * push is a String flag forwarded as given. This method does not check or convert it.
     */
    public LiveData<Resource<BuyStatusBean>> disableLivePush(String anchor_id, String push) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().disableLivePush(anchor_id, push, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * operate is forwarded as given. cancelAdmin below is a separate call that needs only
     * admin_id.
     */
    public LiveData<Resource<BuyStatusBean>> setAdmin(String anchor_id, String admin_id, String operate) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().setAdmin(anchor_id, admin_id, operate, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    public LiveData<Resource<BuyStatusBean>> cancelAdmin(String admin_id) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().cancelAdmin(admin_id, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * Gives back a VipSeatListBean directly, not wrapped in DataListBean.
     */
    public LiveData<Resource<VipSeatListBean>> vipSeatList(String room_id) {
        MutableLiveData<Resource<VipSeatListBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().vipSeatList(room_id, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * The result is a bare List of UserBean rather than a DataListBean, so observers get no paging
     * or list wrapper data.
     */
    public LiveData<Resource<List<UserBean>>> audienceList(String room_id) {
        MutableLiveData<Resource<List<UserBean>>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().audienceList(room_id, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * Gives back a DataListBean of RoomAdBean for the given room.
     */
    public LiveData<Resource<DataListBean<RoomAdBean>>> getRoomAd(String room_id) {
        MutableLiveData<Resource<DataListBean<RoomAdBean>>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().getRoomAd(room_id, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * finishLive and finishLiveNew share the LiveFinishBean result type and differ only in the
     * LiveNetWork method they call.
     */
    public LiveData<Resource<LiveFinishBean>> finishLive(String room_id) {
        MutableLiveData<Resource<LiveFinishBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().finishLive(room_id, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    public LiveData<Resource<LiveFinishBean>> finishLiveNew(String room_id) {
        MutableLiveData<Resource<LiveFinishBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().finishLiveNew(room_id, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * Goes to RoomNetWork rather than LiveNetWork and uses a CustomResponseCall built on the same
     * LiveData instead of a LiveDataResponseCall. retry is passed as a String.
     */
    public LiveData<Resource<RoomLoginBean>> loginRoomService(String serviceId, String userId, String role, String retry) {
        MutableLiveData<Resource<RoomLoginBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> RoomNetWork.getInstance().loginRoomService(serviceId, userId, role, retry,
                        new CustomResponseCall(liveData))
        );
        return liveData;
    }

    /**
     * Another RoomNetWork call. It takes the service id plus the two video ids in main-then-linked
     * order and fills a RoomCreateBean Resource.
     */
    public LiveData<Resource<RoomCreateBean>> createLinkRoom(String serviceId, String mainVideoId, String beLinkVideoId) {
        MutableLiveData<Resource<RoomCreateBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> RoomNetWork.getInstance().createLinkRoom(serviceId, mainVideoId, beLinkVideoId,
                        new CustomResponseCall(liveData))
        );
        return liveData;
    }

    /**
     * The lambda captures the caller's JSONObject itself, not a copy. Changes the caller makes to
     * appInfo after this returns may therefore be seen when the request is built on the network
     * thread.
     */
    public LiveData<Resource<RoomResultBean>> mergeStream(String accId, String beLinkAccId, String taskId, JSONObject appInfo) {
        MutableLiveData<Resource<RoomResultBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> RoomNetWork.getInstance().mergeStream(accId, beLinkAccId, taskId, appInfo,
                        new CustomResponseCall(liveData))
        );
        return liveData;
    }

    /**
     * Unlike the Resource methods, this returns connection state only. Chat messages never reach
     * the LiveData; they go straight to listener on whatever thread the socket callback uses.
     */
    public LiveData<ChatRoomResource> connectRoom(RoomChatListener listener) {
        MutableLiveData<ChatRoomResource> liveData = new MutableLiveData<>();
        // Set synchronously before connecting, so observers see loading first. Like the other
        // setValue calls, this needs the main thread.
        liveData.setValue(ChatRoomResource.createLoadingResource());
        // Connecting runs on networkIO. The anonymous listener below bridges socket events to both
        // the LiveData and the caller's listener.
        ExecutorsUtil.networkIO.execute(
                () -> RoomChatNetWork.getInstance().connect(new WebSocketMsgListener() {
                    @Override
                    public void onReceiveMsg(ChatRoomResource chatRoomResource) {
                        // A null listener is allowed and just drops incoming messages, while
                        // connection state still reaches the LiveData.
                        if (listener != null) {
                            listener.onReceiveMsg(chatRoomResource);
                        }
                    }

                    // Socket callbacks may run off the main thread, so these use postValue, which
                    // queues the update for the main thread instead of throwing as setValue would.
                    @Override
                    public void onConnectSuccess() {
                        LogUtil.debugInfo(LiveRepository.class.getSimpleName(), "onConnectSuccess");
                        liveData.postValue(ChatRoomResource.createConnentSuccessResource());
                    }

                    // A failed connect posts the failed resource.
                    @Override
                    public void onConnectFailed() {
                        LogUtil.debugInfo(LiveRepository.class.getSimpleName(), "onConnectFailed:");
                        liveData.postValue(ChatRoomResource.createConnentFailedResource());
                    }

                    // A dropped connection posts the same failed resource as onConnectFailed, so
                    // observers cannot tell the two apart. Only the log tag text differs.
                    @Override
                    public void onConnectBreak() {
                        LogUtil.debugInfo(LiveRepository.class.getSimpleName(), "onConnectBreak:");
                        liveData.postValue(ChatRoomResource.createConnentFailedResource());
                    }
                })
        );
        return liveData;
    }

    /**
     * A null bean is ignored without any signal to the caller. Any error from serializing or
     * sending is caught and printed, so this method never throws and reports no outcome.
     */
    public void sendRoomMsg(SendRoomMsgBean msgBean) {
        if (msgBean != null) {
            try {
                // A new Gson is created on every call. There is no shared serializer state between
                // messages.
                Gson gson = new Gson();
                // Passing SendRoomMsgBean.class makes Gson serialize by that declared type. A
                // subclass instance would have its extra fields left out of the JSON.
                String msg = gson.toJson(msgBean, SendRoomMsgBean.class);
                // Logs the full JSON at warn level before sending. The gift-sending methods below
                // do not log.
                LogUtil.warnInfo(LiveRepository.class.getSimpleName(), "send msg:" + msg);

                RoomChatNetWork.getInstance().sendMsg(msg);
            } catch (Exception e) {
                // Only a stack trace comes out of a failed send. The exception does not reach the
                // caller.
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps as sendRoomMsg but serialized as SendRoomMsgExBean, so the JSON keeps that type's
     * fields.
     */
    public void sendRoomMsgEx(SendRoomMsgExBean msgBean) {
        if (msgBean != null) {
            try {
                Gson gson = new Gson();
                String msg = gson.toJson(msgBean, SendRoomMsgExBean.class);
                LogUtil.warnInfo(LiveRepository.class.getSimpleName(), "send msg:" + msg);

                RoomChatNetWork.getInstance().sendMsg(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Serializes by SendRoomGiftBean and sends it on the chat connection without logging. It has
     * the same null-skip and catch-all behaviour as sendRoomMsg.
     */
    public void sendPresentGiftMsg(SendRoomGiftBean msgBean) {
        if (msgBean != null) {
            try {
                Gson gson = new Gson();
                String msg = gson.toJson(msgBean, SendRoomGiftBean.class);
                RoomChatNetWork.getInstance().sendMsg(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as sendPresentGiftMsg but typed as SendRoomGiftExBean, the bean paired with the
     * backpack gift calls.
     */
    public void sendPresentBageGiftMsg(SendRoomGiftExBean msgBean) {
        if (msgBean != null) {
            try {
                Gson gson = new Gson();
                String msg = gson.toJson(msgBean, SendRoomGiftExBean.class);
                RoomChatNetWork.getInstance().sendMsg(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs on the calling thread, unlike connectRoom, which connects on networkIO. It posts
     * nothing to the LiveData from connectRoom.
     */
    public void disConnectRoom() {
        RoomChatNetWork.getInstance().disConnect();
    }

    /**
     * Sends room text through LiveNetWork over the same request path as the other calls, not over
     * the chat connection that sendRoomMsg uses. The result is a BuyStatusBean status.
     */
    public LiveData<Resource<BuyStatusBean>> sendMessage(String room_id, String content) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().sendMessage(room_id, content, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * Takes the same (room_id, role) arguments as kickOutRoom, sent through
     * LiveNetWork.kickOutRoomNew instead.
     */
    public LiveData<Resource<BuyStatusBean>> kickOutRoomNew(String room_id, String role) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().kickOutRoomNew(room_id, role, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * Same arguments as pullBlackUser, sent through the New LiveNetWork method.
     */
    public LiveData<Resource<BuyStatusBean>> pullBlackUserNew(String room_id, String role) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().pullBlackUserNew(room_id, role, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * Same arguments as disableSendMsg, sent through the New LiveNetWork method.
     */
    public LiveData<Resource<BuyStatusBean>> disableSendMsgNew(String room_id, String role) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().disableSendMsgNew(room_id, role, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * Argument order is room_id, creator_id, num, video_id. num is a String count passed without
     * parsing or range checks.
     */
    public LiveData<Resource<BuyGiftBean>> sendNormalGift(String room_id, String creator_id, String num, String video_id) {
        MutableLiveData<Resource<BuyGiftBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().sendNormalGift(room_id, creator_id, num, video_id, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * Same BuyGiftBean result as sendNormalGift but with a different order: video_id, num,
     * creator_id, room_id, then ids. Callers that switch between the two must reorder arguments by
     * hand.
     */
    public LiveData<Resource<BuyGiftBean>> sendBageGift(String video_id, String num, String creator_id, String room_id, String ids) {
        MutableLiveData<Resource<BuyGiftBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().sendBageGift(video_id, num, creator_id, room_id, ids, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * Gives back a JoinRobotBean for the given room.
     */
    public LiveData<Resource<JoinRobotBean>> joinRobot(String room_id) {
        MutableLiveData<Resource<JoinRobotBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().joinRobot(room_id, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * Gives back a JoinRoomInfoBean Resource for the room being joined.
     */
    public LiveData<Resource<JoinRoomInfoBean>> joinRoomGetInfo(String room_id) {
        MutableLiveData<Resource<JoinRoomInfoBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().joinRoomGetInfo(room_id, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }

    /**
     * Reports leaving a room through LiveNetWork and gives back a BuyStatusBean. It does not touch
     * the chat connection, so disConnectRoom is a separate call.
     */
    public LiveData<Resource<BuyStatusBean>> userRoomOut(String room_id) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(
                () -> LiveNetWork.getInstance().userRoomOut(room_id, new LiveDataResponseCall<>(liveData))
        );
        return liveData;
    }
}
