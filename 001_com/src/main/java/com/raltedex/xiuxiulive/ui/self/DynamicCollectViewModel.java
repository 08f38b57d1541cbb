/*
 * Supplies the collect screen's requests as thin pass-throughs to the shared CommonRepository
 * instance, returning its LiveData of Resource unchanged. All methods except userCollect take the
 * dynamic id from the caller. userCollect supplies its own input by reading the current user's id
 * from App. The class keeps no fields of its own.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.data.CommonRepository;
import com.raltedex.xiuxiulive.model.DataDynamicInfoBean;
import com.raltedex.xiuxiulive.model.DynamicExBean;

public class DynamicCollectViewModel extends BaseViewModel {

    /**
     * Requires App to hold a user bean, whose id selects whose collection is loaded.
     */
    public LiveData<Resource<DataListBean<DynamicExBean>>> userCollect() {
        return CommonRepository.getInstance().userCollect(App.getUserBean().getUserId());
    }

    public LiveData<Resource<BuyStatusBean>> reportDynamic(String dynamicId) {
        return CommonRepository.getInstance().reportDynamic(dynamicId);
    }

    public LiveData<Resource<BuyStatusBean>> addWatchNum(String dynamicId) {
        return CommonRepository.getInstance().addWatchNum(dynamicId);
    }

    public LiveData<Resource<BuyStatusBean>> dynamicGiveup(String dynamicId) {
        return CommonRepository.getInstance().dynamicGiveup(dynamicId);
    }

    public LiveData<Resource<BuyStatusBean>> dynamicGivedown(String dynamicId) {
        return CommonRepository.getInstance().dynamicGivedown(dynamicId);
    }

    public LiveData<Resource<BuyStatusBean>> dynamicGiveupClose(String dynamicId) {
        return CommonRepository.getInstance().dynamicGiveupClose(dynamicId);
    }

    public LiveData<Resource<BuyStatusBean>> dynamicGivedownClose(String dynamicId) {
        return CommonRepository.getInstance().dynamicGivedownClose(dynamicId);
    }

    public LiveData<Resource<BuyStatusBean>> shareNumUp(String dynamicId) {
        return CommonRepository.getInstance().shareNumUp(dynamicId);
    }

    public LiveData<Resource<DataDynamicInfoBean<DynamicExBean>>> getDynamicInfo(String dynamicId) {
        return CommonRepository.getInstance().getDynamicInfo(dynamicId);
    }
}
