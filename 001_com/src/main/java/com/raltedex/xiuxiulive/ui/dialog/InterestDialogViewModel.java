/*
 * Holds the interest last picked in InterestDialog, so the pick outlives configuration changes,
 * and fetches the interest list from the shared CommonRepository instance.
 */
package com.raltedex.xiuxiulive.ui.dialog;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.Resource;
import com.raltedex.xiuxiulive.data.CommonRepository;
import com.raltedex.xiuxiulive.model.InterestListBean;

import java.util.ArrayList;

public class InterestDialogViewModel extends BaseViewModel {

    private InterestListBean mInterBean;


    public InterestListBean getInterBean() {
        return mInterBean;
    }

    public void setInterBean(InterestListBean interBean) {
        this.mInterBean = interBean;
    }

    public LiveData<Resource<ArrayList<InterestListBean>>> interestslist() {
        return CommonRepository.getInstance().interestslist();
    }

}
