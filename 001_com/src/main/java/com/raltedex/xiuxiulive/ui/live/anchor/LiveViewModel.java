/*
 * Keeps the anchor's live-session state and passes each broadcast, link-mic, PK, admin and
 * chat-room request through to the LiveRepository singleton. The fragments obtain it with
 * ViewModelProviders.of(activity), so one instance and its fields are shared by every screen of
 * the live activity. Chat-room sends are fire-and-forget: each builds a message from a
 * SendRoomMsgBean factory using the logged-in user's token and room number from App.getUserBean().
 * Some calls read fields that only the setters fill: barrage sends and finishLive need
 * mLiveRoomBean, and the PK sends need mLinkMicPkBean. clearData resets the session between
 * broadcasts.
 */
package com.raltedex.xiuxiulive.ui.live.anchor;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.utils.SizeUtil;
import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.faceunity.FURenderer;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.UserBean;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.alrovo.lib_model.model.apidata.DataOneObjectBean;
import com.alrovo.lib_model.model.roomdata.AnchorMonthRank;
import com.alrovo.lib_model.model.roomdata.ChatRoomResource;
import com.alrovo.lib_model.model.roomdata.JoinRoomAudienceBean;
import com.alrovo.lib_model.model.roomdata.LinkMicPkBean;
import com.alrovo.lib_model.model.roomdata.LiveFinishBean;
import com.alrovo.lib_model.model.roomdata.LiveRoomBean;
import com.alrovo.lib_model.model.roomdata.PrepareLiveBean;
import com.alrovo.lib_model.model.roomdata.RoomAdBean;
import com.alrovo.lib_model.model.roomdata.SendRoomMsgBean;
import com.alrovo.lib_model.model.roomdata.SponsorLinkBean;
import com.alrovo.lib_model.model.roomservicedata.RoomLoginBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.data.LiveRepository;
import com.raltedex.xiuxiulive.data.net.RoomChatListener;
import com.raltedex.xiuxiulive.model.JoinRobotBean;
import com.raltedex.xiuxiulive.model.JoinRoomInfoBean;
import com.raltedex.xiuxiulive.model.LiveRoomExBean;
import com.raltedex.xiuxiulive.model.SendRoomMsgExBean;

import java.io.File;

public class LiveViewModel extends BaseViewModel {

    /**
     * Only read and written through isTxCloud/setTxCloud; clearData does not touch it, so it
     * survives a session reset.
     */
    private boolean isTxCloud;

    private LiveRoomBean.RoomServiceBean mRoomServiceBean;
    private RoomLoginBean mRoomLoginBean;
    private long mLiveStartTime;
    private long mLiveEndTime;

    /**
     * Holds the value with the fixed offset from setPkViewY already added, so callers can use it
     * directly as a position.
     */
    private int mPkViewY;
    private boolean mIsPk;
    /**
     * Source of the opposite room number, and for accepts the PK time, in sendSponsorPkMsg and
     * sendAcceptPkMsg; it must be set before either is called.
     */
    private LinkMicPkBean mLinkMicPkBean;
    private boolean mIsLinking;

    /**
     * Nothing in this class fills this from a request result; it stays null until setLiveRoomBean
     * is called, and sendMsg with a barrage and finishLive dereference it.
     */
    private LiveRoomExBean mLiveRoomBean;
    /**
     * Number of the last audience page requested; 0 means no page yet, because
     * getJoinRoomAudienceList increments before it sends.
     */
    private int mAudiencePage;

    /**
     * Set by whoever creates the beauty renderer; PropPasterFragment only builds its effect list
     * when this is non-null.
     */
    private FURenderer mFURenderer;

    /**
     * Call before reusing the shared model for a new broadcast, so that audience paging restarts
     * at page 1 and no link-mic, PK or room data from the last session leaks into the next.
     */
    public void clearData() {
        mFURenderer = null;
        mLiveRoomBean = null;
        mAudiencePage = 0;
        mIsLinking = false;
        mIsPk = false;
        mLinkMicPkBean = null;
        mPkViewY = 0;
        mLiveStartTime = 0L;
        mLiveEndTime = 0L;
        mRoomLoginBean = null;
        mRoomServiceBean = null;
    }

    public boolean isTxCloud() {
        return isTxCloud;
    }

    public void setTxCloud(boolean txCloud) {
        isTxCloud = txCloud;
    }

    public LiveRoomBean.RoomServiceBean getRoomServiceBean() {
        return mRoomServiceBean;
    }

    public void setRoomServiceBean(LiveRoomBean.RoomServiceBean roomServiceBean) {
        mRoomServiceBean = roomServiceBean;
    }

    public RoomLoginBean getRoomLoginBean() {
        return mRoomLoginBean;
    }

    public void setRoomLoginBean(RoomLoginBean roomLoginBean) {
        mRoomLoginBean = roomLoginBean;
    }

    public long getLiveStartTime() {
        return mLiveStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        mLiveStartTime = liveStartTime;
    }

    public long getLiveEndTime() {
        return mLiveEndTime;
    }

    public void setLiveEndTime(long liveEndTime) {
        mLiveEndTime = liveEndTime;
    }

    public int getPkViewY() {
        return mPkViewY;
    }

    public void setPkViewY(int pkViewY) {
        // Adds a fixed 30 dp offset converted by SizeUtil.dip2px. For example, if that returns 90,
        // an input of 500 is stored as 590.
        mPkViewY = pkViewY + SizeUtil.dip2px(30.0F);
    }

    public boolean isPk() {
        return mIsPk;
    }

    public void setPk(boolean pk) {
        mIsPk = pk;
    }

    public LinkMicPkBean getLinkMicPkBean() {
        return mLinkMicPkBean;
    }

    public void setLinkMicPkBean(LinkMicPkBean linkMicPkBean) {
        mLinkMicPkBean = linkMicPkBean;
    }

    public boolean isLinking() {
        return mIsLinking;
    }

    public void setLinking(boolean linking) {
        mIsLinking = linking;
    }

    public String getUserId() {
        // Read from the global user on each call rather than cached, so it follows any change to
        // App's current user.
        return App.getUserBean().getUserId();
    }

    public void setLastAudiencePage() {
        // Steps the page counter back one so the next getJoinRoomAudienceList re-requests the same
        // page. For example, after pages 1 and 2 were fetched, calling this and then the list
        // method asks for page 2 again.
        mAudiencePage--;
    }

    public FURenderer getFURenderer() {
        return mFURenderer;
    }

    public void setFURenderer(FURenderer FURenderer) {
        mFURenderer = FURenderer;
    }

    public LiveRoomExBean getLiveRoomBean() {
        return mLiveRoomBean;
    }

    public void setLiveRoomBean(LiveRoomExBean liveRoomBean) {
        mLiveRoomBean = liveRoomBean;
    }

    //开启直播 获取到直播用的信息
    public LiveData<Resource<LiveRoomExBean>> anchorStartLive(String title, String cover, int screen, File coverFile) {
        return LiveRepository.getInstance().anchorStartLive(title, cover, screen, coverFile);
    }

    public LiveData<Resource<LiveRoomExBean>> anchorStartLiveNew(String title, String cover, int screen, File coverFile) {
        // Takes the same arguments as anchorStartLive but goes through the repository's
        // anchorStartLiveNew request. Neither method stores the result; the caller has to pass it
        // to setLiveRoomBean.
        return LiveRepository.getInstance().anchorStartLiveNew(title, cover, screen, coverFile);
    }

    //请求视频房间客户端
    public LiveData<Resource<RoomLoginBean>> loginRoomService(String ip, String roomId, String userId, String userSign) {
        // The returned RoomLoginBean is not kept here either; setRoomLoginBean is the only way it
        // reaches mRoomLoginBean.
        return LiveRepository.getInstance().loginRoomService(ip, roomId, userId, userSign);
    }

    //开播前获取上次的配置信息
    public LiveData<Resource<DataOneObjectBean<PrepareLiveBean>>> anchorGetLastConfig() {
        return LiveRepository.getInstance().anchorGetLastConfig();
    }

    //连接聊天室
    public LiveData<ChatRoomResource> connectRoom(RoomChatListener listener) {
        return LiveRepository.getInstance().connectRoom(listener);
    }

    //发送加入房间消息
    public void sendJoinMsg() {
        // Nothing is returned, so success or failure shows only through the listener given to
        // connectRoom, which therefore has to be connected first.
        LiveRepository.getInstance().sendRoomMsg(
                SendRoomMsgBean.createJoinMsg(App.getUserBean().getToken(), App.getUserBean().getRoomNumber()));
    }

    //发送聊天/弹幕消息
    public void sendMsg(String msg, boolean isBarrage) {
        // Barrage messages also carry the current show id from mLiveRoomBean; plain chat messages
        // carry only token, room number and text.
        if (isBarrage) {
            LiveRepository.getInstance().sendRoomMsg(
                    SendRoomMsgBean.createBarrageMsg(App.getUserBean().getToken(),
                            App.getUserBean().getRoomNumber(), msg, mLiveRoomBean.getShowId()));
        } else {
            LiveRepository.getInstance().sendRoomMsg(
                    SendRoomMsgBean.createMsg(App.getUserBean().getToken(), App.getUserBean().getRoomNumber(), msg));
        }
    }

    //发送断开连麦消息
    public void sendBreakMicMsg() {
        LiveRepository.getInstance().sendRoomMsg(
                SendRoomMsgBean.createBreakLinkMicMsg(App.getUserBean().getToken(), App.getUserBean().getRoomNumber()));
    }

    //发送断开pk消息
    public void sendBreakPkMsg() {
        LiveRepository.getInstance().sendRoomMsg(
                SendRoomMsgBean.createBreakPkMsg(App.getUserBean().getToken(), App.getUserBean().getRoomNumber()));
    }

    //断开聊天室连接
    public void disConnectRoom() {
        LiveRepository.getInstance().disConnectRoom();
    }

    //获取加入房间得观众列表
    public LiveData<Resource<DataListBean<JoinRoomAudienceBean>>> getJoinRoomAudienceList() {
        // Pre-increment: right after clearData the first call requests page 1, the next page 2,
        // and so on; the counter rises even if the request fails.
        return LiveRepository.getInstance().getJoinRoomAudienceList(getUserId(), App.getUserBean().getRoomNumber(), ++mAudiencePage);
    }

    //消费排行榜
    public LiveData<Resource<DataOneObjectBean<AnchorMonthRank>>> anchorMonthRank() {
        return LiveRepository.getInstance().anchorMonthRank(getUserId());
    }

    //ad
    public LiveData<Resource<DataListBean<RoomAdBean>>> getRoomAd() {
        return LiveRepository.getInstance().getRoomAd(App.getUserBean().getRoomNumber());
    }


    //连麦
    public LiveData<Resource<SponsorLinkBean>> anchorLink(String linkUserId) {
        return LiveRepository.getInstance().anchorLink(linkUserId);
    }

    public LiveData<Resource<SponsorLinkBean>> anchorLinkNew(String linkUserId) {
        return LiveRepository.getInstance().anchorLinkNew(linkUserId);
    }

    public LiveData<Resource<BuyStatusBean>> agreeaPointPk(String uid) {
        return LiveRepository.getInstance().agreeaPointPk(uid);
    }

    public LiveData<Resource<BuyStatusBean>> refuseLianmai(String id) {
        // refuseLianmai and refusePK share one repository call and differ only in the fixed type
        // code passed with it, "2" here and "1" in refusePK.
        return LiveRepository.getInstance().refuseLianmai(id, "2");
    }

    public LiveData<Resource<BuyStatusBean>> refusePK(String id) {
        return LiveRepository.getInstance().refuseLianmai(id, "1");
    }

    public LiveData<Resource<BuyStatusBean>> endLianmai() {
        // Ends the link using the anchor's own room number, so no id of the other party is needed.
        return LiveRepository.getInstance().endLianmai(App.getUserBean().getRoomNumber());
    }

    public LiveData<Resource<BuyStatusBean>> sendPk(String touid, String roomnumber) {
        return LiveRepository.getInstance().sendPk(touid, roomnumber);
    }

    public LiveData<Resource<BuyStatusBean>> agreepk(String touid, String roomnumber) {
        return LiveRepository.getInstance().agreepk(touid, roomnumber);
    }

    public LiveData<Resource<BuyStatusBean>> closepk() {
        return LiveRepository.getInstance().closepk(App.getUserBean().getRoomNumber());
    }

    public LiveData<Resource<BuyStatusBean>> endpk() {
        return LiveRepository.getInstance().endpk(App.getUserBean().getRoomNumber());
    }

    public LiveData<Resource<BuyStatusBean>> sendOkliu() {
        return LiveRepository.getInstance().sendOkliu(App.getUserBean().getRoomNumber());
    }

    public LiveData<Resource<BuyStatusBean>> cancelLianmai(String id) {
        return LiveRepository.getInstance().cancelLianmai(id, App.getUserBean().getRoomNumber());
    }

    public LiveData<Resource<BuyStatusBean>> cancelpk(String roomnumber) {
        // Sends both the given room number and the anchor's own, so the repository receives both
        // sides of the PK.
        return LiveRepository.getInstance().cancelpk(roomnumber, App.getUserBean().getRoomNumber());
    }


    //主播取消等待其他房间主播连麦
    public void anchorCancelWaitLinkMic(String userId) {
        LiveRepository.getInstance().sendRoomMsg(
                SendRoomMsgBean.createCancelWaitLinkMicMsg(App.getUserBean().getToken(),
                        App.getUserBean().getRoomNumber(), userId));
    }

    //主播取消等待其他房间主播pk
    public void anchorCancelWaitPkMic() {
        LiveRepository.getInstance().sendRoomMsg(
                SendRoomMsgBean.createCancelWaitPkMsg(App.getUserBean().getToken(), App.getUserBean().getRoomNumber()));
    }

    //发送拒绝连麦消息
    public void sendRejectLinkMicMsg(String userId) {
        LiveRepository.getInstance().sendRoomMsg(
                SendRoomMsgBean.createRejectLinkMicMsg(App.getUserBean().getToken(), App.getUserBean().getRoomNumber(), userId));
    }

    //发送拒绝pk消息
    public void sendRejectPkMsg(String userId) {
        LiveRepository.getInstance().sendRoomMsg(
                SendRoomMsgBean.createRejectPkMsg(App.getUserBean().getToken(), App.getUserBean().getRoomNumber(), userId));
    }

    //发送接受连麦消息
    public void sendAcceptLinkMicMsg(String userId) {
        LiveRepository.getInstance().sendRoomMsg(
                SendRoomMsgBean.createAcceptLinkMicMsg(App.getUserBean().getToken(), App.getUserBean().getRoomNumber(), userId));
    }

    //发送合图成功消息
    public void sendMergeStreamSuccessMsg() {
        LiveRepository.getInstance().sendRoomMsg(
                SendRoomMsgBean.createMergeStreamSuccessMsg(App.getUserBean().getToken(), App.getUserBean().getRoomNumber()));
    }

    //发送发起pk消息
    public void sendSponsorPkMsg(String time) {
        // The opposite room comes from mLinkMicPkBean while the time comes from the argument;
        // unlike sendAcceptPkMsg, it does not use the bean's time.
        LiveRepository.getInstance().sendRoomMsg(SendRoomMsgBean.createSponsorPkMsg(App.getUserBean().getToken(),
                App.getUserBean().getRoomNumber(), mLinkMicPkBean.getOppositeRoomNumber(), time));
    }

    //发送接受pk消息
    public void sendAcceptPkMsg() {
        // Echoes the opposite room number and time that mLinkMicPkBean holds, so that bean must
        // already describe the incoming PK request.
        LiveRepository.getInstance().sendRoomMsg(SendRoomMsgBean.createAcceptPkMsg(App.getUserBean().getToken(),
                App.getUserBean().getRoomNumber(), mLinkMicPkBean.getOppositeRoomNumber(), mLinkMicPkBean.getTime()));
    }

    //发送pk结束消息
    public void sendPkFinish() {
        LiveRepository.getInstance().sendRoomMsg(
                SendRoomMsgBean.createPkFinishMsg(App.getUserBean().getToken(), App.getUserBean().getRoomNumber()));
    }

    //发送pk惩罚结束消息
    public void sendPkPunitiveEndMsg() {
        LiveRepository.getInstance().sendRoomMsg(
                SendRoomMsgBean.createPkPunitiveEndMsg(App.getUserBean().getToken(), App.getUserBean().getRoomNumber()));
    }


    //房间管理员列表
    public LiveData<Resource<DataListBean<UserBean>>> getManagerList() {
        return LiveRepository.getInstance().getManagerList();
    }

    //房间取消管理员
    public LiveData<Resource<BuyStatusBean>> cancelAdmin(String id) {
        return LiveRepository.getInstance().cancelAdmin(id);
    }

    //主播结束直播
    public LiveData<Resource<LiveFinishBean>> finishLive() {
        // Identifies the broadcast by the show id in mLiveRoomBean, which therefore must be set.
        return LiveRepository.getInstance().finishLive(mLiveRoomBean.getShowId());
    }

    public LiveData<Resource<LiveFinishBean>> finishLiveNew() {
        // Identifies the broadcast by the user id instead of a show id, so it does not depend on
        // mLiveRoomBean.
        return LiveRepository.getInstance().finishLiveNew(App.getUserBean().getUserId());
    }


    //机器人加入房间
    public LiveData<Resource<JoinRobotBean>> joinRobot() {
        return LiveRepository.getInstance().joinRobot(App.getUserBean().getUserId());
    }

    //发送结束直播消息
    public void sendEndShowMsg() {
        // Built with the SendRoomMsgExBean factory rather than SendRoomMsgBean, but sent through
        // the same chat-room channel.
        LiveRepository.getInstance().sendRoomMsg(
                SendRoomMsgExBean.createEndShowMsg(App.getUserBean().getToken(), App.getUserBean().getRoomNumber()));
    }

    //发送私信
    public LiveData<Resource<BuyStatusBean>> sendMessage(String touid, String text) {
        return LiveRepository.getInstance().sendMessage(touid, text);
    }

    //加入房间，获取房主信息
    public LiveData<Resource<JoinRoomInfoBean>> joinRoomGetInfo() {
        return LiveRepository.getInstance().joinRoomGetInfo(App.getUserBean().getUserId());
    }

}
