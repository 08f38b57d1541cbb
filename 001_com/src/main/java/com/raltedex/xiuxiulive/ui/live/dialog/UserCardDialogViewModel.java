/*
 * Holds the state of one user card: the viewed user, anchor and room number from the fragment's
 * arguments, the viewer's admin, super-admin and noble flags, and the loaded profile. It turns
 * each card action into a call on a repository singleton. Each request method builds a new
 * LiveData from the ids held at the moment of the call, so the fragment sets them in onCreate
 * before any request runs.
 */
package com.raltedex.xiuxiulive.ui.live.dialog;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataOneObjectBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.data.CommonRepository;
import com.raltedex.xiuxiulive.data.LiveRepository;
import com.raltedex.xiuxiulive.data.UserRepository;
import com.raltedex.xiuxiulive.model.PersonalHomePageExBean;
import com.raltedex.xiuxiulive.model.SendRoomMsgExBean;

public class UserCardDialogViewModel extends BaseViewModel {

    private boolean mIsAdmin;
    /**
     * Stays false until the owner profile request succeeds and setOwnerUserMsg sets it.
     */
    private boolean mIsSuperAdmin;//超管
    /**
     * Stays false until the owner profile request succeeds and sets it from a positive guizhu
     * level.
     */
    private boolean mIsGuizu;//贵族
    private String mUserId;
    private String mAnchorId;
    private String mRoomNumber;

    /**
     * Null until the viewed user's profile loads; the fragment checks for null before each use.
     */
    private PersonalHomePageExBean mUserBean;


    /**
     * Read from App on every call rather than cached, so it always follows the currently signed-in
     * user.
     */
    public String getOwnerUserId() {
        return App.getUserBean().getUserId();
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }


    public boolean isAdmin() {
        return mIsAdmin;
    }

    public void setAdmin(boolean admin) {
        mIsAdmin = admin;
    }


    public boolean isOwnerSuperAdmin() {
        return mIsSuperAdmin;
    }

    public void setOwnerSuperAdmin(boolean ownerSuperAdmin) {
        mIsSuperAdmin = ownerSuperAdmin;
    }

    public boolean isOwnerGuizu() {
        return mIsGuizu;
    }

    public void setOwnerGuizu(boolean ownerGuizu) {
        mIsGuizu = ownerGuizu;
    }

    public void setUserBean(PersonalHomePageExBean userBean) {
        this.mUserBean = userBean;
    }

    public PersonalHomePageExBean getUserBean() {
        return mUserBean;
    }

    public String getAnchorId() {
        return mAnchorId;
    }

    public void setAnchorId(String anchorId) {
        this.mAnchorId = anchorId;
    }

    public String getRoomNumber() {
        return mRoomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        mRoomNumber = roomNumber;
    }


    /**
     * 个人用户中心的 个人主页
     */
    public LiveData<Resource<DataOneObjectBean<PersonalHomePageExBean>>> getUserMsg() {
        return CommonRepository.getInstance().getPersonalHomepageUserMsg(mUserId);
    }

    public LiveData<Resource<DataOneObjectBean<PersonalHomePageExBean>>> getOwnerUserMsg() {
        // Uses the same endpoint as getUserMsg but with the signed-in user's id, which is how the
        // fragment learns the viewer's own type and level.
        return CommonRepository.getInstance().getPersonalHomepageUserMsg(getOwnerUserId());
    }

    public LiveData<Resource<BuyStatusBean>> attentionOrCancelAttentionUser() {
        return UserRepository.getInstance().attentionUser(mUserId);
    }

    /**
     * 举报
     */
    public LiveData<Resource<BuyStatusBean>> reportUser() {
        return UserRepository.getInstance().reportUser(mUserId);
    }

    /**
     * 踢出直播间
     */
    public LiveData<Resource<BuyStatusBean>> kickOutRoom() {
        return LiveRepository.getInstance().kickOutRoom(mRoomNumber, mUserId);
    }

    /**
     * 拉黑
     */
    public LiveData<Resource<BuyStatusBean>> pullBlackUser() {
        return LiveRepository.getInstance().pullBlackUser(mRoomNumber, mUserId);
    }

    /**
     * 禁言
     */
    public LiveData<Resource<BuyStatusBean>> disableSendMsg() {
        return LiveRepository.getInstance().disableSendMsg(mRoomNumber, mUserId);
    }

    public LiveData<Resource<BuyStatusBean>> kickOutRoomNew() {
        return LiveRepository.getInstance().kickOutRoomNew(mRoomNumber, mUserId);
    }

    /**
     * 拉黑
     */
    public LiveData<Resource<BuyStatusBean>> pullBlackUserNew() {
        return LiveRepository.getInstance().pullBlackUserNew(mRoomNumber, mUserId);
    }

    /**
     * 禁言
     */
    public LiveData<Resource<BuyStatusBean>> disableSendMsgNew() {
        return LiveRepository.getInstance().disableSendMsgNew(mRoomNumber, mUserId);
    }

    /**
     * 禁播
     */
    public LiveData<Resource<BuyStatusBean>> disableLivePush() {
        return LiveRepository.getInstance().disableLivePush(mRoomNumber, mUserId);
    }

    /**
     * 设为管理员
     */
    public LiveData<Resource<BuyStatusBean>> setAdmin() {
        // The only request that also sends the anchor id; it shares its name with the boolean
        // setter and differs only by parameters and return type.
        return LiveRepository.getInstance().setAdmin(mRoomNumber, mUserId, mAnchorId);
    }

    /**
     * 取消管理员
     */
    public LiveData<Resource<BuyStatusBean>> cancelAdmin() {
        // Sends only the user id, with no room number or anchor.
        return LiveRepository.getInstance().cancelAdmin(mUserId);
    }

    /**
     * Fire-and-forget: returns no LiveData and sends the signed-in user's token with the room
     * number but not the viewed user's id.
     */
    public void sendJinboMsg() {
        LiveRepository.getInstance().
                sendRoomMsg(SendRoomMsgExBean.createJinboMsg(App.getUserBean().getToken(), mRoomNumber));
    }

}
