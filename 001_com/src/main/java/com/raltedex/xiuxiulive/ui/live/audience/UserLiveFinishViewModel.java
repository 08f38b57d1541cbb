/*
 * Backs the screen shown after a watched live ends. It keeps a page counter for loading a live
 * list, the watched user's id and profile, and a lazily created host list. Requests go through the
 * CommonRepository and UserRepository singletons and come back as LiveData.
 */
package com.raltedex.xiuxiulive.ui.live.audience;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.PersonalHomePageBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.alrovo.lib_model.model.apidata.DataOneObjectBean;
import com.raltedex.xiuxiulive.data.CommonRepository;
import com.raltedex.xiuxiulive.data.UserRepository;
import com.raltedex.xiuxiulive.model.HomeUserExBean;
import com.raltedex.xiuxiulive.model.PersonalHomePageExBean;

import java.util.ArrayList;
import java.util.List;

public class UserLiveFinishViewModel  extends BaseViewModel {
   /**
    * Starts at 0 and getData pre-increments it, so after setFirstPage the first request asks for
    * page 1 and the next for page 2.
    */
   private  int mPage;
    /**
     * Steps the counter back one, so the next getData asks for the same page as the previous call.
     */
    public void setLastPage(){
        mPage--;
    }
    public void setFirstPage(){
        mPage=0;
    }
    public LiveData<Resource<DataListBean<HomeUserExBean>>> getData(){
        return  CommonRepository.getInstance().getHomeLiveData(++mPage);
    }

    private  String mUserId;
    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    private PersonalHomePageExBean mPersonalHomePageBean;

    /**
     * Creates an empty bean on first access, so callers never get null; it is returned as the base
     * bean type.
     */
    public PersonalHomePageBean getPersonalHomePageBean() {
        if (mPersonalHomePageBean==null){
            mPersonalHomePageBean=new PersonalHomePageExBean();
        }
        return mPersonalHomePageBean;
    }

    public void setPersonalHomePageBean(PersonalHomePageExBean personalHomePageBean) {
        this.mPersonalHomePageBean = personalHomePageBean;
    }

    public LiveData<Resource<DataOneObjectBean<PersonalHomePageExBean>>> getUserMsg(){
        // Sends whatever mUserId holds at call time, so setUserId must run first.
        return CommonRepository.getInstance().getPersonalHomepageUserMsg(mUserId);
    }

    public LiveData<Resource<BuyStatusBean>> attentionOrCancelAttentionUser(){
        // The current follow flag picks the request: "1" sends a cancel and any other value sends
        // a follow, both for mUserId.
        if (mPersonalHomePageBean.getIsAttention().equals("1")){
            return UserRepository.getInstance().cancelAttentionUser(mUserId);
        }else{
            return UserRepository.getInstance().attentionUser(mUserId);
        }
    }

    //主播
    private List<HomeUserExBean> mHomeUserBeans;

    public List<HomeUserExBean> getHomeUserBeans() {
        // Created on first access, and the same list is returned afterwards so callers can fill it
        // in place.
        if (mHomeUserBeans==null){
            mHomeUserBeans=new ArrayList<>();
        }
        return mHomeUserBeans;
    }
}
