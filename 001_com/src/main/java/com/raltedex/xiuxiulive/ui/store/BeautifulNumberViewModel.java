/*
 * Gives the store's special-number tab its data: a list fetch and a purchase call, both delegated
 * to the CommonRepository singleton and returned as LiveData for the caller to observe.
 */
package com.raltedex.xiuxiulive.ui.store;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.BeautifulNumberBean;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.raltedex.xiuxiulive.data.CommonRepository;

/**
 * 靓号ViewModel
 */

public class BeautifulNumberViewModel extends BaseViewModel {

    public LiveData<Resource<DataListBean<BeautifulNumberBean>>> getData() {
        return CommonRepository.getInstance().getStoreBeautifulNumberList();
    }

    /**
     * 购买靓号
     */
    public LiveData<Resource<BuyStatusBean>> buyBeautifulNumber(int id, String code, String sav_type) {
        // Passes the id, code and sav_type through unchanged and returns the repository's LiveData
        // without adding any state.
        return CommonRepository.getInstance().buyBeautifulNumber(id, code, sav_type);
    }
}
