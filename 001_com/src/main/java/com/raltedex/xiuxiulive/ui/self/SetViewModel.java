/*
 * ViewModel for the settings screen whose one call, loginOut, returns the UserRepository
 * singleton's logout LiveData unchanged.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.Resource;
import com.raltedex.xiuxiulive.data.UserRepository;

public class SetViewModel extends BaseViewModel {
    public SetViewModel() {
    }


    public LiveData<Resource<BuyStatusBean>> loginOut() {
        return UserRepository.getInstance().loginOut();
    }

}
