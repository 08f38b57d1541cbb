/*
 * Keeps the page counter for the user's post list and passes praise, delete and report requests to
 * the shared CommonRepository, returning its LiveData. The counter is pre-incremented on each list
 * request, so setFirstPage then getMyDynamic asks for page 1, the next call asks for page 2, and
 * setLastPage steps back one after a failed page.
 */
package com.raltedex.xiuxiulive.ui.dynamic;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.Resource;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.data.CommonRepository;
import com.raltedex.xiuxiulive.model.DatalistExBean;
import com.raltedex.xiuxiulive.model.DynamicExBean;

public class MyDynamicViewModel extends BaseViewModel {
    /**
     * Last page requested; 0 before the first request. It lives as long as the view model, so it
     * survives a configuration change of the activity.
     */
    private int mPage;

    public void setLastPage(){
        mPage--;
    }

    public void setFirstPage(){
        mPage = 0;
    }

    public LiveData<Resource<DatalistExBean<DynamicExBean>>> getMyDynamic(){
        return CommonRepository.getInstance().getDynamicList(App.getUserBean().getUserId(), ++mPage);
    }

    public LiveData<Resource<BuyStatusBean>> praiseDynamic(String dynamicId){
        return CommonRepository.getInstance().praiseDynamic(dynamicId);
    }

    public LiveData<Resource<BuyStatusBean>> delDynamic(String dynamicId){
        return CommonRepository.getInstance().delDynamic(dynamicId);
    }

    public LiveData<Resource<BuyStatusBean>> reportDynamic(String dynamicId){
        return CommonRepository.getInstance().reportDynamic(dynamicId);
    }
}
