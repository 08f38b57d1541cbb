/*
 * Thin ViewModel that passes the store's vehicle list and vehicle buy or present requests to the
 * shared CommonRepository and returns its LiveData unchanged.
 */
package com.raltedex.xiuxiulive.ui.store;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.VehicleBean;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.raltedex.xiuxiulive.data.CommonRepository;

public class VehicleViewModel extends BaseViewModel {

    /**
     * Each call asks the repository again; StoreFragment calls this on first load and on every
     * pull-to-refresh, adding an observer each time.
     */
    public LiveData<Resource<DataListBean<VehicleBean>>> getVehicleData(){
        return CommonRepository.getInstance().getStoreVehicleList();
    }

    /**
     * 购买座驾
     * @param isBuy 购买/赠送 1/0
     * @param vehicleId 座驾ID
     * @param receiverNumber 接收者靓号 ，购买可为空，赠送不为空
     */
    public LiveData<Resource<BuyStatusBean>> buyVehicle(int isBuy,String vehicleId,String receiverNumber){
        return CommonRepository.getInstance().buyVehicle(isBuy, vehicleId, receiverNumber);
    }

}
