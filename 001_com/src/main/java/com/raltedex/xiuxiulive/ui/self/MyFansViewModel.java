/*
 * Holds the follower list's page number: getMyFans increments before each request, so after
 * setFirstPage the pages go 1, 2, 3, and setLastPage steps back one after a failure so the next
 * call repeats that page.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.HomeUserBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.raltedex.xiuxiulive.data.UserRepository;

public class MyFansViewModel extends BaseViewModel {

    private int mPage;

    public void setLastPage() {
        mPage--;
    }

    public void setFirstPage() {
        mPage = 0;
    }

    public LiveData<Resource<DataListBean<HomeUserBean>>> getMyFans() {
        return UserRepository.getInstance().getMyFansData(++mPage);
    }

}
