/*
 * Holds the guard mode chosen by its fragment and loads the matching user list from the
 * UserRepository singleton.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.HomeUserBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.raltedex.xiuxiulive.data.UserRepository;

public class MyGuardViewModel extends BaseViewModel {
    /**
     * Used until setMode is called. getData reads it at call time, so setMode has to run before
     * the first load.
     */
    private String mode = "1";

    public void setMode(String mode) {
        this.mode = mode;
    }

    public MyGuardViewModel() {
    }

    /**
     * Asks the repository for the current mode on each call and returns its LiveData for the
     * fragment to observe.
     */
    public LiveData<Resource<DataListBean<HomeUserBean>>> getData() {
        return UserRepository.getInstance().getMyGuardData(mode);
    }

}
