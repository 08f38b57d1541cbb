/*
 * Passes the special-number requests straight to UserRepository: one fetches the user's list and
 * one asks to use a given number. Neither adds arguments or keeps state, and each returns the
 * repository's LiveData unchanged.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.MyBeautifulNumberBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.raltedex.xiuxiulive.data.UserRepository;

public class MyBeautifulNumberViewModel extends BaseViewModel {

    public LiveData<Resource<DataListBean<MyBeautifulNumberBean>>> getBeautifulNumber(){
        return UserRepository.getInstance().getBeautifulNumber();
    }

    public LiveData<Resource<BuyStatusBean>> startUseBeautifulNumber(String number){
        return UserRepository.getInstance().startUseBeautifulNumber(number);
    }

}
