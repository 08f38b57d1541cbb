/*
 * Forwards the vehicle list request and the use and disable requests to the UserRepository
 * singleton, returning each call's LiveData as it comes for the fragment to observe.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.MyVehicleBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.raltedex.xiuxiulive.data.UserRepository;

public class MyVehicleViewModel extends BaseViewModel {

    public MyVehicleViewModel() {

    }

    public LiveData<Resource<DataListBean<MyVehicleBean>>> getMyVehicle() {
        return UserRepository.getInstance().getMyVehicle();
    }

    /**
     * Takes the id reported by the adapter for the tapped item. The fragment treats a data status
     * of "1" in the result as success.
     */
    public LiveData<Resource<BuyStatusBean>> startUseVehicle(final String id) {
        return UserRepository.getInstance().startUseVehicle(id);
    }

    /**
     * Same contract as startUseVehicle: it returns the repository's LiveData, and a data status of
     * "1" counts as success.
     */
    public LiveData<Resource<BuyStatusBean>> disabledVehicle(String id) {
        return UserRepository.getInstance().disabledVehicle(id);
    }
}
