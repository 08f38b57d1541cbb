/*
 * Holds the user id and period type set by RichRankListFragment and, on each getRichRankList call,
 * asks CommonRepository for that rich-rank list with those values and a count of 30.
 */
package com.raltedex.xiuxiulive.ui.rank;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.HomeUserBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.raltedex.xiuxiulive.data.CommonRepository;

public class RichRankListViewModel extends BaseViewModel {

    private String mUserId;
    private String mType;

    public void setUserId(String userId) {
        this.mUserId = userId;
    }
    public void setType(String type) {
        this.mType = type;
    }

    /**
     * The fields are read at call time, so setUserId and setType must run first; values not yet
     * set are passed on as null.
     */
    public LiveData<Resource<DataListBean<HomeUserBean>>> getRichRankList() {
        return CommonRepository.getInstance().getRichRankList(mUserId, mType, 30);
    }
}
