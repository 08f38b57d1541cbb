/*
 * Holds the state of one comment-detail screen and turns UI actions into repository calls that
 * return LiveData of a Resource. The screen stores the parent dynamic and the opened comment
 * through the setters. The reply methods read the dynamic's id and owner, while paging, follow,
 * unfollow and report read the comment. mPage tracks which reply page was last requested, and
 * callers roll it back or reset it with setLastPage and setFirstPage.
 */
package com.raltedex.xiuxiulive.ui.newDynamic;

import android.arch.lifecycle.LiveData;
import android.text.TextUtils;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.raltedex.xiuxiulive.data.CommonRepository;
import com.raltedex.xiuxiulive.data.UserRepository;
import com.raltedex.xiuxiulive.model.DynamicCommentExBean;
import com.raltedex.xiuxiulive.model.DynamicExBean;

import java.io.File;
import java.util.List;

public class DynamicCommentViewModel extends BaseViewModel {

    /**
     * Last requested reply page; 0 means nothing has been requested yet, since getCommentComment
     * increments it before use.
     */
    private int mPage;
    private DynamicExBean mDynamicBean;
    private DynamicCommentExBean mDynamicCommentBean;
    private String dynamicId;//动态id
    /**
     * Position of the dynamic in the caller's list; this class only stores and returns it.
     */
    private int mListIndex;

    public int getListIndex() {
        return mListIndex;
    }

    public void setListIndex(int listIndex) {
        mListIndex = listIndex;
    }

    /**
     * 回调置为上一页
     */
    public void setLastPage() {
        // Undoes the increment from getCommentComment, e.g. after a request for page 3 fails the
        // counter goes from 3 back to 2, so the next call asks for page 3 again.
        mPage--;
    }

    /**
     * 回调第一页
     */
    public void setFirstPage() {
        mPage = 0;
    }

    public DynamicExBean getDynamicBean() {
        return mDynamicBean;
    }

    public void setDynamicBean(DynamicExBean dynamicBean) {
        mDynamicBean = dynamicBean;
    }

    public DynamicCommentExBean getDynamicCommentBean() {
        return mDynamicCommentBean;
    }

    public void setDynamicCommentBean(DynamicCommentExBean dynamicCommentBean) {
        mDynamicCommentBean = dynamicCommentBean;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    /**
     * Needs setDynamicBean first, as the dynamic's id and user id are sent with the reply.
     */
    public LiveData<Resource<BuyStatusBean>> commentToComment(String commentId, String content, String reUserId) {
        // A null or empty target comment id is sent as "0"; the video and picture variants below
        // do the same.
        if (TextUtils.isEmpty(commentId)) {
            commentId = "0";
        }
        return CommonRepository.getInstance().commentToComment(mDynamicBean.getDynamicId(), mDynamicBean.getUserId(), commentId, content,
                reUserId);
    }

    public LiveData<Resource<DataListBean<DynamicCommentExBean>>> getCommentComment() {
        // Pre-increment: after setFirstPage the first call requests page 1 and the next page 2;
        // setDynamicCommentBean must have been called beforehand.
        return CommonRepository.getInstance().getCommentComment(mDynamicCommentBean.getLivephotoId(), ++mPage);
    }

    public LiveData<Resource<BuyStatusBean>> commentGiveup(String commentId) {
        return CommonRepository.getInstance().commentGiveup(commentId);
    }

    public LiveData<Resource<BuyStatusBean>> commentGiveupClose(String commentId) {
        return CommonRepository.getInstance().commentGiveupClose(commentId);
    }

    public LiveData<Resource<BuyStatusBean>> attentionUser() {
        // Follows the author of the opened comment, not the author of the dynamic.
        return UserRepository.getInstance().attentionUser(mDynamicCommentBean.getUserId());
    }

    public LiveData<Resource<BuyStatusBean>> cancelAttentionUser() {
        return UserRepository.getInstance().cancelAttentionUser(mDynamicCommentBean.getUserId());
    }

    public LiveData<Resource<BuyStatusBean>> reportComment() {
        // Reports through reportDynamic, passing the opened comment's livephoto id.
        return CommonRepository.getInstance().reportDynamic(mDynamicCommentBean.getLivephotoId());
    }

    public LiveData<Resource<BuyStatusBean>> shareNumUp(String commentId) {
        return CommonRepository.getInstance().shareNumUp(commentId);
    }

    public LiveData<Resource<BuyStatusBean>> commentGivedown(String commentId) {
        return CommonRepository.getInstance().commentGivedown(commentId);
    }

    public LiveData<Resource<BuyStatusBean>> commentGivedownClose(String commentId) {
        return CommonRepository.getInstance().commentGivedownClose(commentId);
    }

    public LiveData<Resource<BuyStatusBean>> commentToCommentByVideo(String commentId, String content, String reUserId, String videoUrl) {
        if (TextUtils.isEmpty(commentId)) {
            commentId = "0";
        }
        return CommonRepository.getInstance().commentToCommentByVideo(mDynamicBean.getDynamicId(),
                mDynamicBean.getUserId(), commentId, content, reUserId, videoUrl);
    }

    public LiveData<Resource<BuyStatusBean>> commentToCommentByPic(String commentId, String content, String reUserId, List<File> picUrl) {
        if (TextUtils.isEmpty(commentId)) {
            commentId = "0";
        }
        return CommonRepository.getInstance().commentToCommentByPic(mDynamicBean.getDynamicId(),
                mDynamicBean.getUserId(), commentId, content, reUserId, picUrl);
    }
}
