/*
 * Holds the state of one audience member watching a live room and forwards requests to
 * LiveRepository, UserRepository and CommonRepository, most of them returning LiveData. The stored
 * anchor message supplies the room number and show id that the chat, gift, follow and leave calls
 * read, so setAnchorMsgBean must run before any of them or they throw a NullPointerException.
 * Calls about the signed-in viewer read App.getUserBean() instead of the stored mUserId. The
 * audience list is paged through a counter, and clear() resets most per-room fields so the
 * instance can be used for the next room.
 */
package com.raltedex.xiuxiulive.ui.live.audience;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.AnchorMsgBean;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.alrovo.lib_model.model.apidata.DataOneObjectBean;
import com.alrovo.lib_model.model.roomdata.AnchorMonthRank;
import com.alrovo.lib_model.model.roomdata.ChatRoomResource;
import com.alrovo.lib_model.model.roomdata.JoinRoomAudienceBean;
import com.alrovo.lib_model.model.roomdata.JoinRoomMsgBean;
import com.alrovo.lib_model.model.roomdata.RoomAdBean;
import com.alrovo.lib_model.model.roomdata.RoomGiftListBean;
import com.alrovo.lib_model.model.roomdata.SendRoomGiftBean;
import com.alrovo.lib_model.model.roomdata.SendRoomMsgBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.data.CommonRepository;
import com.raltedex.xiuxiulive.data.LiveRepository;
import com.raltedex.xiuxiulive.data.UserRepository;
import com.raltedex.xiuxiulive.data.net.RoomChatListener;
import com.raltedex.xiuxiulive.model.BuyGiftBean;
import com.raltedex.xiuxiulive.model.BuyStatusExBean;
import com.raltedex.xiuxiulive.model.DataLiveStatusEx;
import com.raltedex.xiuxiulive.model.JoinRoomInfoBean;
import com.raltedex.xiuxiulive.model.PersonalExBean;
import com.raltedex.xiuxiulive.model.PersonalHomePageExBean;
import com.raltedex.xiuxiulive.model.RoomGiftListExBean;
import com.raltedex.xiuxiulive.model.RouletteListBean;
import com.raltedex.xiuxiulive.model.SendRoomGiftExBean;
import com.raltedex.xiuxiulive.model.SendRoomMsgExBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class WatchLiveViewModel extends BaseViewModel {
    /**
     * Passed as-is to checkLiveStatus, getAnchorMsg, getAnchorMsgNew, getJoinRoomAudienceList and
     * reportAnchor; clear() sets it to an empty string, not null.
     */
    private String mUserId;
    /**
     * Read for the room number, show id and anchor user id by most room calls; it is null after
     * clear() until setAnchorMsgBean runs again.
     */
    private AnchorMsgBean mAnchorMsgBean;
    private JoinRoomMsgBean mMyRoomMsg;
    /**
     * Last audience-list page requested; getJoinRoomAudienceList increments it before each
     * request.
     */
    private int mAudiencePage;
    /**
     * Only changed through setOwnerSuperAdmin; clear() leaves it as it is.
     */
    private boolean mIsSuperAdmin;
    private boolean mIsLinking;
    private boolean mIsPk;
    //PK条位置
    private int mPkViewY;
    //是否是腾讯云直播
    private boolean isTxCloud;

    /**
     * Returns whatever setRouletteInfo stored last, or null after clear().
     */
    public RoomGiftListBean getRouletteInfo() {
        return rouletteInfo;
    }

    public void setRouletteInfo(RoomGiftListBean rouletteInfo) {
        this.rouletteInfo = rouletteInfo;
    }

    private RoomGiftListBean rouletteInfo;

    /**
     * Resets per-room fields; mIsSuperAdmin and isTxCloud keep their values.
     */
    public void clear() {
        mUserId = "";
        mAnchorMsgBean = null;
        mMyRoomMsg = null;
        mAudiencePage = 0;
        mIsLinking = false;
        mIsPk = false;
        mPkViewY = 0;
        rouletteInfo = null;
    }

    public boolean isTxCloud() {
        return isTxCloud;
    }

    public void setTxCloud(boolean txCloud) {
        isTxCloud = txCloud;
    }

    public JoinRoomMsgBean getMyRoomMsg() {
        return mMyRoomMsg;
    }

    public void setMyRoomMsg(JoinRoomMsgBean myRoomMsg) {
        this.mMyRoomMsg = myRoomMsg;
    }

    public void setPkViewY(int pkViewY) {
        mPkViewY = pkViewY;
    }

    public int getPkViewY() {
        return mPkViewY;
    }

    public boolean isLinking() {
        return mIsLinking;
    }

    public void setLinking(boolean linking) {
        mIsLinking = linking;
    }

    public boolean isPk() {
        return mIsPk;
    }

    public void setPk(boolean pk) {
        mIsPk = pk;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public AnchorMsgBean getAnchorMsgBean() {
        return mAnchorMsgBean;
    }

    /**
     * Undoes the increment from getJoinRoomAudienceList so the next call asks for the same page
     * again, e.g. 2 becomes 1 and the next request is page 2 again.
     */
    public void setLastAudiencePage() {
        mAudiencePage--;
    }

    public void setAnchorMsgBean(AnchorMsgBean anchorMsgBean) {
        mAnchorMsgBean = anchorMsgBean;
    }

    public LiveData<Resource<DataLiveStatusEx>> checkLiveStatus() {
        return LiveRepository.getInstance().checkLiveStatus(mUserId);
    }

    public LiveData<Resource<DataOneObjectBean<AnchorMsgBean>>> getAnchorMsg(String roomNumber) {
        return LiveRepository.getInstance().getAnchorMsg(mUserId, roomNumber);
    }

    public LiveData<Resource<DataOneObjectBean<AnchorMsgBean>>> getAnchorMsgNew(String roomNumber) {
        return LiveRepository.getInstance().getAnchorMsgNew(mUserId, roomNumber);
    }

    public LiveData<ChatRoomResource> connectRoom(RoomChatListener roomChatListener) {
        return LiveRepository.getInstance().connectRoom(roomChatListener);
    }

    /**
     * Sends the join chat message for the anchor's room using the signed-in user's token.
     */
    public void sendJoinMsg() {
        LiveRepository.getInstance().sendRoomMsg(SendRoomMsgBean.createJoinMsg(App.getUserBean().getToken(), mAnchorMsgBean.getRoomNumber()));
    }

    public void sendPresentGiftMsg(String giftId, int count) {
        LiveRepository.getInstance().sendPresentGiftMsg(SendRoomGiftBean.createSendGiftMsg(App.getUserBean().getToken(),
                mAnchorMsgBean.getRoomNumber(), giftId, count, mAnchorMsgBean.getShowId()));
    }

    /**
     * Same as sendPresentGiftMsg but also carries bageId, using the extended gift bean.
     */
    public void sendPresentBageGiftMsg(String giftId, int count, String bageId) {
        LiveRepository.getInstance().sendPresentBageGiftMsg(SendRoomGiftExBean.createSendBageGiftMsg(App.getUserBean().getToken(),
                mAnchorMsgBean.getRoomNumber(), giftId, count, mAnchorMsgBean.getShowId(), bageId));
    }

    /**
     * Barrage messages also carry the show id; plain messages send only the token, room number and
     * content.
     */
    public void sendMsg(String content, boolean isBarrage) {
        if (isBarrage) {
            LiveRepository.getInstance().sendRoomMsg(SendRoomMsgBean.createBarrageMsg(
                    App.getUserBean().getToken(), mAnchorMsgBean.getRoomNumber(), content, mAnchorMsgBean.getShowId()));
        } else {
            LiveRepository.getInstance().sendRoomMsg(SendRoomMsgBean.createMsg(App.getUserBean().getToken(),
                    mAnchorMsgBean.getRoomNumber(), content));
        }
    }

    /**
     * Sends the leave message first, then waits 200 ms before closing the chat connection so the
     * leave message is sent while the connection is still open.
     */
    public void disConnectRoom() {
        LiveRepository.getInstance().sendRoomMsg(SendRoomMsgBean.createLeaveRoomMsg(App.getUserBean().getToken(), mAnchorMsgBean.getRoomNumber()));
        // Observable.timer emits on RxJava's computation scheduler by default, so subscribeOn here
        // does not move the disconnect call onto the main thread.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        LiveRepository.getInstance().disConnectRoom();
                    }
                });
    }

    public LiveData<Resource<DataListBean<JoinRoomAudienceBean>>> getJoinRoomAudienceList() {
        // Pre-increment: after clear() the counter is 0, so the first call requests page 1, the
        // next page 2, and so on.
        return LiveRepository.getInstance().getJoinRoomAudienceList(mUserId, mAnchorMsgBean.getRoomNumber(), ++mAudiencePage);
    }

    public LiveData<Resource<DataListBean<RoomGiftListBean>>> getRoomGiftList() {
        return LiveRepository.getInstance().getRoomGiftList();
    }

    public LiveData<Resource<DataListBean<RouletteListBean>>> getRoomRouletteGoodList() {
        return LiveRepository.getInstance().getRoomRouletteGoodList();
    }

    public LiveData<Resource<DataListBean<RoomGiftListBean>>> getRoulette() {
        return LiveRepository.getInstance().getRoulette();
    }

    public LiveData<Resource<BuyStatusExBean>> payRoulette(String id) {
        // The roulette purchase is charged to the signed-in user, not to the anchor.
        return LiveRepository.getInstance().payRoulette(getOwnerUserId(), id);
    }

    public LiveData<Resource<BuyStatusBean>> insertbage(String id, String type, String method) {
        // Uses the signed-in user's id and own room number, not the anchor's room.
        return LiveRepository.getInstance().insertbage(getOwnerUserId(), getOwnerRoomNumber(), id, type, method);
    }

    public LiveData<Resource<DataListBean<RoomGiftListExBean>>> getUserbage(String p, String type) {
        return LiveRepository.getInstance().getUserbage(getOwnerUserId(), p, type);
    }

    public LiveData<Resource<BuyStatusBean>> roomAttentionAnchor() {
        return LiveRepository.getInstance().roomAttentionAnchor(mAnchorMsgBean.getRoomNumber(), mAnchorMsgBean.getUserId());
    }

    public LiveData<Resource<BuyStatusBean>> roomAttentionAnchorNew() {
        return LiveRepository.getInstance().roomAttentionAnchorNew(mAnchorMsgBean.getRoomNumber(), mAnchorMsgBean.getUserId());
    }

    public LiveData<Resource<DataOneObjectBean<AnchorMonthRank>>> anchorMonthRank() {
        return LiveRepository.getInstance().anchorMonthRank(mAnchorMsgBean.getUserId());
    }

    public LiveData<Resource<DataListBean<RoomAdBean>>> getRoomAd() {
        // Reads the signed-in user's room number, not the anchor's.
        return LiveRepository.getInstance().getRoomAd(App.getUserBean().getRoomNumber());
    }

    /**
     * Both owner getters read App.getUserBean() on each call, so they reflect any later change to
     * the stored user.
     */
    public String getOwnerUserId() {
        return App.getUserBean().getUserId();
    }

    public String getOwnerRoomNumber() {
        return App.getUserBean().getRoomNumber();
    }

    public LiveData<Resource<DataOneObjectBean<PersonalHomePageExBean>>> getOwnerUserMsg() {
        return CommonRepository.getInstance().getPersonalHomepageUserMsg(getOwnerUserId());
    }

    public boolean isOwnerSuperAdmin() {
        return mIsSuperAdmin;
    }

    public void setOwnerSuperAdmin(boolean superAdmin) {
        mIsSuperAdmin = superAdmin;
    }

    public LiveData<Resource<BuyStatusBean>> reportAnchor(String reason) {
        return UserRepository.getInstance().reportAnchor(mUserId, reason);
    }

    public LiveData<Resource<BuyStatusBean>> useBage(String id, String type) {
        // Arguments go to the repository in the order item id, user id, type.
        return UserRepository.getInstance().useBage(id, App.getUserBean().getUserId(), type);
    }

    public void sendUpdateBalanceMsg(String id) {
        // Sent through the room chat channel with the caller's id and no room number.
        LiveRepository.getInstance().sendRoomMsg(SendRoomMsgExBean.createUpdateBalance(App.getUserBean().getToken(), id));
    }

    public LiveData<Resource<BuyStatusBean>> sendMessage(String id, String msg) {
        return LiveRepository.getInstance().sendMessage(id, msg);
    }

    public LiveData<Resource<BuyGiftBean>> sendNormalGift(String id, String num) {
        // Adds the anchor's show id and room number to the gift id and count.
        return LiveRepository.getInstance().sendNormalGift(id, mAnchorMsgBean.getShowId(), num, mAnchorMsgBean.getRoomNumber());
    }

    public LiveData<Resource<BuyGiftBean>> sendBageGift(String id, String num, String type) {
        return LiveRepository.getInstance().sendBageGift(id, mAnchorMsgBean.getShowId(), num, mAnchorMsgBean.getRoomNumber(), type);
    }

    public LiveData<Resource<JoinRoomInfoBean>> joinRoomGetInfo() {
        return LiveRepository.getInstance().joinRoomGetInfo(mAnchorMsgBean.getUserId());
    }

    public LiveData<Resource<BuyStatusBean>> userRoomOut() {
        return LiveRepository.getInstance().userRoomOut(mAnchorMsgBean.getUserId());
    }

    public LiveData<Resource<PersonalExBean>> getMyUserMsg() {
        return UserRepository.getInstance().getMyUserMsg();
    }
}
