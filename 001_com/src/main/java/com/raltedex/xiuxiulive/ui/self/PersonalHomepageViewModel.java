/*
 * Keeps the state of a user's personal homepage: the target user id, a mode value, the header bean
 * and three paging beans. It exposes each server request as LiveData from the CommonRepository or
 * UserRepository singletons. Every user-scoped request passes mUserId exactly as it is, so
 * setUserId must be called before them. List requests take their page number from the matching
 * ModeBean's getNextPage, so paging state lives in those beans and persists for the life of the
 * ViewModel.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.HomeUserBean;
import com.alrovo.lib_model.model.ModeBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.alrovo.lib_model.model.apidata.DataOneObjectBean;
import com.raltedex.xiuxiulive.data.CommonRepository;
import com.raltedex.xiuxiulive.data.UserRepository;
import com.raltedex.xiuxiulive.model.DatalistExBean;
import com.raltedex.xiuxiulive.model.DynamicExBean;
import com.raltedex.xiuxiulive.model.PersonalHomePageExBean;

public class PersonalHomepageViewModel extends BaseViewModel {
    //头部用户信息实体类
    private PersonalHomePageExBean mPersonalHomePageBean;

    //用户id与模式
    private String mUserId;
    private int mMode;

    //请求参数变量
    private ModeBean<HomeUserBean> mAttentionModeBean;
    private ModeBean<HomeUserBean> mFansModeBean;
    private ModeBean<DynamicExBean> mDynamicModeBean;

    public PersonalHomePageExBean getPersonalHomePageBean() {
        // Creates an empty bean on first access, so callers of the getter never receive null.
        // Passing null to the setter makes the next get create a fresh empty bean.
        if(mPersonalHomePageBean==null){
            mPersonalHomePageBean=new PersonalHomePageExBean();
        }
        return mPersonalHomePageBean;
    }

    public void setPersonalHomePageBean(PersonalHomePageExBean mPersonalHomePageBean) {
        this.mPersonalHomePageBean = mPersonalHomePageBean;
    }

    /**
     * Each paging bean is built on first access with its own int (1 for attention, 2 for fans, 0
     * for dynamics) and reused after that. This way page progress survives across repeated
     * requests.
     */
    public ModeBean<HomeUserBean> getAttentionModeBean() {
        if(mAttentionModeBean==null){
            mAttentionModeBean=new ModeBean<>(1);
        }
        return mAttentionModeBean;
    }

    public ModeBean<HomeUserBean> getFansModeBean() {
        if(mFansModeBean==null){
            mFansModeBean=new ModeBean<>(2);
        }
        return mFansModeBean;
    }

    public ModeBean<DynamicExBean> getDynamicModeBean() {
        if(mDynamicModeBean==null){
            mDynamicModeBean=new ModeBean<>(0);
        }
        return mDynamicModeBean;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public void setMode(int mMode) {
        this.mMode = mMode;
    }

    public int getMode() {
        return mMode;
    }

    public String getUserId() {
        return mUserId;
    }



    /**===================网络请求==========================**/

    /**
     * 用户信息
     */
    public LiveData<Resource<DataOneObjectBean<PersonalHomePageExBean>>> getUserMsg() {
        return CommonRepository.getInstance().getPersonalHomepageUserMsg(mUserId);
    }

    /**
     * 金主列表
     */
    public LiveData<Resource<DataListBean<HomeUserBean>>> getRichRankList() {
        return CommonRepository.getInstance().getRichRankList(mUserId,"1",3);
    }

    /**
     * 动态列表
     */
    public LiveData<Resource<DatalistExBean<DynamicExBean>>> getDynamicData(){
        // Going through getDynamicModeBean ensures the paging bean exists, so the first request
        // works without any separate setup.
        return CommonRepository.getInstance().getDynamicList(mUserId, getDynamicModeBean().getNextPage());
    }

    /**
     * 关注列表
     */
    public LiveData<Resource<DataListBean<HomeUserBean>>> getAttentionData(){
        // Reads the next page from the attention paging bean, which is kept separate from the fans
        // and dynamics beans, so each list pages on its own.
        return CommonRepository.getInstance().getAttentionList(mUserId,getAttentionModeBean().getNextPage());
    }

    /**
     * 粉丝列表
     */
    public LiveData<Resource<DataListBean<HomeUserBean>>> getFansData(){
        return CommonRepository.getInstance().getFansList(mUserId, getFansModeBean().getNextPage());
    }

    /**
     * 拉黑用户
     */
    public LiveData<Resource<BuyStatusBean>> pullBlackUser(){
        // Acts on the homepage's user, mUserId, rather than on any id passed in. reportUser below
        // works the same way.
        return UserRepository.getInstance().pullBlackUser(mUserId);
    }

    /**
     * 举报用户
     */
    public LiveData<Resource<BuyStatusBean>> reportUser() {
        return UserRepository.getInstance().reportUser(mUserId);
    }

    /**
     * 点赞动态
     */
    public LiveData<Resource<BuyStatusBean>> praiseDynamic(String dynamicId) {
        // These dynamic actions take the id as an argument and do not use mUserId. So they work
        // even before setUserId is called.
        return CommonRepository.getInstance().praiseDynamic(dynamicId);
    }

    /**
     * 删除动态
     */
    public LiveData<Resource<BuyStatusBean>> delDynamic(String dynamicId) {
        return CommonRepository.getInstance().delDynamic(dynamicId);
    }

    /**
     * 举报动态
     */
    public LiveData<Resource<BuyStatusBean>> reportDynamic(String dynamicId) {
        return CommonRepository.getInstance().reportDynamic(dynamicId);
    }

    /**
     * 关注/取消关注
     */
    public LiveData<Resource<BuyStatusBean>> attentionOrCancelAttentionUser() {
        // Reads the field directly, not through the getter. It therefore throws
        // NullPointerException if no bean has been set or created yet, or if getIsAttention
        // returns null. Any value other than "1", including an empty string, sends a follow
        // request.
        if(mPersonalHomePageBean.getIsAttention().equals("1")){//已关注
            return UserRepository.getInstance().cancelAttentionUser(mUserId);
        }else{//未关注
            return UserRepository.getInstance().attentionUser(mUserId);
        }
    }

}
