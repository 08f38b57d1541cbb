/*
 * Holds the details screen's state: the post being shown, its index in the list it came from, the
 * comment page counter and a fullscreen flag. Each user action becomes a call on the
 * CommonRepository or UserRepository singleton, and the method returns that call's LiveData.
 * Methods that read the held post require setDynamicBean to have been called first. The comment
 * methods send a reply id of "0" when none is given. The page counter starts at 0 and is changed
 * only by getDynamicComment, setLastPage and setFirstPage.
 */
package com.raltedex.xiuxiulive.ui.dynamic;

import android.arch.lifecycle.LiveData;
import android.text.TextUtils;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.raltedex.xiuxiulive.data.CommonRepository;
import com.raltedex.xiuxiulive.data.UserRepository;
import com.raltedex.xiuxiulive.model.DataDynamicInfoBean;
import com.raltedex.xiuxiulive.model.DynamicCommentExBean;
import com.raltedex.xiuxiulive.model.DynamicExBean;

import java.io.File;
import java.util.List;

public class DynamicDetailsViewModel extends BaseViewModel {

    /**
     * Shared with the activity and its adapter, which change its praise and fan flags in place.
     */
    private DynamicExBean mDynamicBean;
    private int mListIndex;
    /**
     * Last comment page requested; 0 before any load, so the first request asks for page 1.
     */
    private int mPage;
    /**
     * Only stored and returned here.
     */
    private boolean isFullscreen;

    public DynamicExBean getDynamicBean() {
        return mDynamicBean;
    }

    /**
     * Undoes the increment made by a failed getDynamicComment, so the same page is requested next.
     */
    public void setLastPage() {
        mPage -= 1;
    }

    public void setFirstPage() {
        mPage = 0;
    }

    public void setDynamicBean(DynamicExBean mDynamicBean) {
        this.mDynamicBean = mDynamicBean;
    }

    public int getListIndex() {
        return mListIndex;
    }

    public void setListIndex(int mListIndex) {
        this.mListIndex = mListIndex;
    }

    public boolean isFullscreen() {
        return isFullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
    }

    public LiveData<Resource<DataListBean<DynamicCommentExBean>>> getDynamicComment() {
        // Pre-increments, so the counter already holds the page in flight; repeated calls without
        // a failure rollback keep advancing it.
        return CommonRepository.getInstance().getDynamicComment(
                mDynamicBean.getDynamicId(), ++mPage);
    }

    public LiveData<Resource<BuyStatusBean>> commentDynamic(String id, String msg) {
        // An empty or null reply id becomes "0", and the post owner's id is sent along with the
        // dynamic id.
        return CommonRepository.getInstance().commentDynamic(
                mDynamicBean.getDynamicId(), mDynamicBean.getUserId(), TextUtils.isEmpty(id) ? "0" : id, msg);
    }

    public LiveData<Resource<BuyStatusBean>> commentDynamicByVideo(String id, String msg, String videoId) {
        // Same reply-id mapping as commentDynamic, with a video id added.
        return CommonRepository.getInstance().commentDynamicByVideo(
                mDynamicBean.getDynamicId(), mDynamicBean.getUserId(), TextUtils.isEmpty(id) ? "0" : id, msg, videoId);
    }

    public LiveData<Resource<BuyStatusBean>> commentDynamicByPic(String id, String msg, List<File> images) {
        // Same reply-id mapping as commentDynamic, with a list of image files attached.
        return CommonRepository.getInstance().commentDynamicByPic(
                mDynamicBean.getDynamicId(), mDynamicBean.getUserId(),
                TextUtils.isEmpty(id) ? "0" : id, msg,
                images);
    }

    public LiveData<Resource<BuyStatusBean>> praiseDynamic(String id) {
        return CommonRepository.getInstance().praiseDynamic(id);
    }

    public LiveData<Resource<BuyStatusBean>> delDynamic(String id) {
        return CommonRepository.getInstance().delDynamic(id);
    }

    public LiveData<Resource<BuyStatusBean>> reportDynamic(String id) {
        return CommonRepository.getInstance().reportDynamic(id);
    }

    public LiveData<Resource<BuyStatusBean>> attentionUser() {
        // Follows the held post's author rather than an id passed in.
        return UserRepository.getInstance().attentionUser(mDynamicBean.getUserId());
    }

    public LiveData<Resource<BuyStatusBean>> addWatchNum(String userId) {
        return CommonRepository.getInstance().addWatchNum(userId);
    }

    public LiveData<Resource<BuyStatusBean>> cancelAttentionUser() {
        // Reverses attentionUser for the same author.
        return UserRepository.getInstance().cancelAttentionUser(mDynamicBean.getUserId());
    }

    public LiveData<Resource<BuyStatusBean>> commentGiveup(String commentId) {
        return CommonRepository.getInstance().commentGiveup(commentId);
    }

    public LiveData<Resource<BuyStatusBean>> commentGivedown(String commentId) {
        return CommonRepository.getInstance().commentGivedown(commentId);
    }

    public LiveData<Resource<BuyStatusBean>> commentGiveupClose(String dynamicId) {
        return CommonRepository.getInstance().commentGiveupClose(dynamicId);
    }

    public LiveData<Resource<BuyStatusBean>> commentGivedownClose(String dynamicId) {
        return CommonRepository.getInstance().commentGivedownClose(dynamicId);
    }

    public LiveData<Resource<BuyStatusBean>> dynamicGiveup() {
        // Acts on the held post, whereas the comment giveup and givedown methods take their id
        // from the caller.
        return CommonRepository.getInstance().dynamicGiveup(mDynamicBean.getDynamicId());
    }

    public LiveData<Resource<BuyStatusBean>> dynamicGiveupClose() {
        return CommonRepository.getInstance().dynamicGiveupClose(mDynamicBean.getDynamicId());
    }

    public LiveData<Resource<BuyStatusBean>> shareNumUp(String id) {
        return CommonRepository.getInstance().shareNumUp(id);
    }

    public LiveData<Resource<BuyStatusBean>> dynamicCollect() {
        return CommonRepository.getInstance().dynamicCollect(mDynamicBean.getDynamicId());
    }

    /**
     * 获取动态信息
     */
    public LiveData<Resource<DataDynamicInfoBean<DynamicExBean>>> getDynamicInfo() {
        return CommonRepository.getInstance().getDynamicInfo(mDynamicBean.getDynamicId());
    }
}
