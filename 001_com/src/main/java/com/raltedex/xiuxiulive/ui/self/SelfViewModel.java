/*
 * Supplies repository LiveData to the profile screen: the current user's data from the
 * UserRepository singleton, and a rich-rank list from the CommonRepository singleton.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.HomeUserBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.raltedex.xiuxiulive.data.CommonRepository;
import com.raltedex.xiuxiulive.data.UserRepository;
import com.raltedex.xiuxiulive.model.PersonalExBean;

public class SelfViewModel extends BaseViewModel {
    public SelfViewModel() {
    }


    /**
     * 获取我的信息
     */
    public LiveData<Resource<PersonalExBean>> getMyUserMsg() {
        return UserRepository.getInstance().getMyUserMsg();
    }


    public LiveData<Resource<DataListBean<HomeUserBean>>> getRichRankList(String cached_time) {
        // Forwards cached_time together with the fixed arguments "1" and 3.
        return CommonRepository.getInstance().getRichRankList(cached_time, "1", 3);
    }

}
