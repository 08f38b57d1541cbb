/*
 * Forwards the anchor id to the LiveRepository singleton and returns its LiveData of the VIP seat
 * list. It keeps no state, so each call yields whatever LiveData the repository gives for that id.
 */
package com.raltedex.xiuxiulive.ui.live;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.roomdata.VipSeatListBean;
import com.raltedex.xiuxiulive.data.LiveRepository;

public class VipSeatListViewModel extends BaseViewModel {

    public LiveData<Resource<VipSeatListBean>> vipSeatList(String anchorId) {
        return LiveRepository.getInstance().vipSeatList(anchorId);
    }
}
