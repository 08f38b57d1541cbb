/*
 * Holds the rank type code and, on each call, asks the CommonRepository singleton for a new
 * LiveData. Anchor ranks come from getAnchorRickList, and user ranks from getRichRankList with ""
 * and 30 passed beside the type. setType must come first, or null is passed.
 */
package com.raltedex.xiuxiulive.ui.rank;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.HomeUserBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.raltedex.xiuxiulive.data.CommonRepository;

public class AnchorRankListViewModel extends BaseViewModel {

    private String mType;

    public void setType(String type) {
        this.mType = type;
    }

    public LiveData<Resource<DataListBean<HomeUserBean>>> getAnchorRankList() {
        return CommonRepository.getInstance().getAnchorRickList(mType);
    }

    public LiveData<Resource<DataListBean<HomeUserBean>>> getUserRankList() {
        return CommonRepository.getInstance().getRichRankList("", mType, 30);
    }
}
