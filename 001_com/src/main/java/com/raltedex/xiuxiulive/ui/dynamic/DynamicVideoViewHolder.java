/*
 * Activity-scoped view model that holds the post and list index shown by the video screen, shared
 * by DynamicVideoActivity and its operate fragment. It forwards praise requests to the common
 * repository.
 */
package com.raltedex.xiuxiulive.ui.dynamic;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.DynamicBean;
import com.alrovo.lib_model.model.Resource;
import com.raltedex.xiuxiulive.data.CommonRepository;

public class DynamicVideoViewHolder extends BaseViewModel {
    private DynamicBean mDynamicBean;
    /**
     * Position of the post in the list it came from, or 0 if the Intent carried no index.
     */
    private int mIndex;

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public DynamicBean getDynamicBean() {
        return mDynamicBean;
    }

    public void setDynamicBean(DynamicBean dynamicBean) {
        mDynamicBean = dynamicBean;
    }

    public LiveData<Resource<BuyStatusBean>> praiseDynamic(String dynamid){
        return CommonRepository.getInstance().praiseDynamic(dynamid);
    }
}
