/*
 * Keeps the province and city picked in LocationDialog and fetches both lists from the shared
 * CommonRepository instance. The city request is built from the stored province's location id, so
 * setProvince must run before getCityList.
 */
package com.raltedex.xiuxiulive.ui.dialog;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.LocationBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.raltedex.xiuxiulive.data.CommonRepository;

public class LocationDialogViewModel extends BaseViewModel {

    private LocationBean mProvince;
    private LocationBean mCity;

    public LocationBean getProvince() {
        return mProvince;
    }

    public void setProvince(LocationBean province) {
        this.mProvince = province;
    }

    public LocationBean getCity() {
        return mCity;
    }

    public void setCity(LocationBean city) {
        this.mCity = city;
    }

    public LiveData<Resource<DataListBean<LocationBean>>> getProvinceList() {
        return CommonRepository.getInstance().getProvinceList();
    }

    public LiveData<Resource<DataListBean<LocationBean>>> getCityList() {
        // Requires a stored province; its location id chooses which cities the repository returns.
        return CommonRepository.getInstance().getCityList(mProvince.getLocationId());
    }
}
