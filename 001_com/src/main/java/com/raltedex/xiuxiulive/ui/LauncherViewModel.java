/*
 * Passes each launch request through to the CommonRepository singleton and returns its LiveData
 * unchanged, holding no state of its own. LauncherActivity calls these methods one after another,
 * each from the previous one's observer.
 */
package com.raltedex.xiuxiulive.ui;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.AppUpdateBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.TotalResourceBean;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.alrovo.lib_model.model.apidata.DataOneObjectBean;
import com.raltedex.xiuxiulive.data.CommonRepository;
import com.raltedex.xiuxiulive.model.BannerExBean;
import com.raltedex.xiuxiulive.model.ConfigExBean;
import com.raltedex.xiuxiulive.model.WebUrlExBean;

public class LauncherViewModel extends BaseViewModel {
    public LiveData<Resource<TotalResourceBean>> checkResourceVersion() {
        return CommonRepository.getInstance().checkResourceVersion();
    }

    public LiveData<Resource<WebUrlExBean>> getWebUrl() {
        // The web URL data comes from the repository's getH5Url call.
        return CommonRepository.getInstance().getH5Url();
    }

    public LiveData<Resource<DataOneObjectBean<ConfigExBean>>> getConfigMsg() {
        return CommonRepository.getInstance().getConfigMsg();
    }

    public LiveData<Resource<AppUpdateBean>> getAppUpdateMsg(String appVersion) {
        // The version name is forwarded exactly as the caller supplies it.
        return CommonRepository.getInstance().getAppUpdateMsg(appVersion);
    }

    public LiveData<Resource<DataListBean<BannerExBean>>> getLauncherAdData() {
        return CommonRepository.getInstance().getLauncherAdData();
    }
}
