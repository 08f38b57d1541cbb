/*
 * Holds the follow list's page number; getMyAttentionData increments before each request, so after
 * setFirstPage the first call asks for page 1, and setLastPage steps back one after a failure.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.HomeUserBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.raltedex.xiuxiulive.data.UserRepository;

public class MyAttentionViewModel extends BaseViewModel {

    private int mPage;

    public void setLastPage() {
        mPage--;
    }

    public void setFirstPage() {
        mPage = 0;
    }

    public LiveData<Resource<DataListBean<HomeUserBean>>> getMyAttentionData() {
        return UserRepository.getInstance().getMyAttentionData(++mPage);
    }

}
