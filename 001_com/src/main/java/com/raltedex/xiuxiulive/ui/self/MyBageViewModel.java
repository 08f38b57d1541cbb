/*
 * Wraps the bag requests and adds the logged-in user's id from App.getUserBean() to each call. The
 * list call goes to LiveRepository with the page values as strings, and useBage passes the item
 * id, the user id and the type to UserRepository in that order.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.data.LiveRepository;
import com.raltedex.xiuxiulive.data.UserRepository;
import com.raltedex.xiuxiulive.model.RoomGiftListExBean;

public class MyBageViewModel extends BaseViewModel {

    public LiveData<Resource<DataListBean<RoomGiftListExBean>>> getUserbage(String pageSize,String page){
        return LiveRepository.getInstance().getUserbage(App.getUserBean().getUserId(),pageSize,page);
    }

    public LiveData<Resource<BuyStatusBean>> useBage(String id,String type){
        return UserRepository.getInstance().useBage(id,App.getUserBean().getUserId(),type);
    }

}
