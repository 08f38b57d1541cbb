/*
 * Holds the live tab's page counter and user list, and passes list and live-status requests to
 * repository singletons. getData pre-increments the counter, setFirstPage resets it and
 * setLastPage undoes a failed step.
 */
package com.raltedex.xiuxiulive.ui.home;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.raltedex.xiuxiulive.data.CommonRepository;
import com.raltedex.xiuxiulive.data.LiveRepository;
import com.raltedex.xiuxiulive.model.DataLiveStatusEx;
import com.raltedex.xiuxiulive.model.HomeUserExBean;

import java.util.ArrayList;
import java.util.List;

public class HomeLiveViewHolder extends BaseViewModel{

    /**
     * The last page requested; 0 until the first request after a reset.
     */
    private int mPage = 0;
    private List<HomeUserExBean> mHomeUserBeans ;
    public void setLastPage() {
        this.mPage--;
    }

    public void setFirstPage() {
        this.mPage = 0;
    }

    public List<HomeUserExBean> getHomeUserBeans() {
        if(mHomeUserBeans == null){
            mHomeUserBeans = new ArrayList<>();
        }
        return mHomeUserBeans;
    }

    /**
     * First call after setFirstPage requests page 1.
     */
    public LiveData<Resource<DataListBean<HomeUserExBean>>> getData(){
        int page = ++mPage;
        return CommonRepository.getInstance().getHomeLiveData(page);
    }
    public LiveData<Resource<DataLiveStatusEx>> checkLiveStatus(String userId){
        return LiveRepository.getInstance().checkLiveStatus(userId);
    }
}
