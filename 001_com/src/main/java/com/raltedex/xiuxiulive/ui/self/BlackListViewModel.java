/*
 * Forwards the blacklist requests to UserRepository, scoping both of them to the current user's
 * room number.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.UserBean;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.data.UserRepository;

/**
 * 黑名单ViewModel
 */
public class BlackListViewModel extends BaseViewModel {

    public LiveData<Resource<DataListBean<UserBean>>> getBlackList() {
        // The room number is read from App.getUserBean() on each call, so it follows whichever
        // user is current at that moment.
        return UserRepository.getInstance().getBlackList(App.getUserBean().getRoomNumber());
    }

    public LiveData<Resource<BuyStatusBean>> cancelPullBlack(String userId) {
        return UserRepository.getInstance().cancelPullBlack(userId, App.getUserBean().getRoomNumber());
    }
}
