/*
 * View model for HomeAttentionFragment; it keeps no state and passes both requests straight to the
 * repository singletons, returning their LiveData for the fragment to observe.
 */
package com.raltedex.xiuxiulive.ui.home;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.HomeUserBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.raltedex.xiuxiulive.data.CommonRepository;
import com.raltedex.xiuxiulive.data.LiveRepository;
import com.raltedex.xiuxiulive.model.DataLiveStatusEx;

public class HomeAttentionViewHolder extends BaseViewModel {


    public LiveData<Resource<DataListBean<HomeUserBean>>> getHomeAttention() {
        return CommonRepository.getInstance().getHomeAttentionData();
    }

    /**
     * HomeAttentionFragment passes the tapped user's id as this argument.
     */
    public LiveData<Resource<DataLiveStatusEx>> checkLiveStatus(String streamId) {
        return LiveRepository.getInstance().checkLiveStatus(streamId);
    }
}
