/*
 * Keeps the hall tab's page counter and its list of loaded users, so both outlive the fragment's
 * view across configuration changes. getData pre-increments the page before asking
 * CommonRepository, setFirstPage and setLastPage move that counter, and the live-status check goes
 * to LiveRepository.
 */
package com.raltedex.xiuxiulive.ui.home;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.raltedex.xiuxiulive.data.CommonRepository;
import com.raltedex.xiuxiulive.data.LiveRepository;
import com.raltedex.xiuxiulive.model.DataLiveStatusEx;
import com.raltedex.xiuxiulive.model.HomeUserExBean;

import java.util.ArrayList;
import java.util.List;

public class HomeHallViewModel extends BaseViewModel {

    /**
     * Holds the last page number requested and starts at 0, so the first request is for page 1.
     */
    private int mPage;
    private List<HomeUserExBean> mHomeUserBeans;

    /**
     * Steps back one page after a failed load so that the same page is requested next time.
     */
    public void setLastPage() {
        mPage--;
    }

    public void setFirstPage() {
        mPage = 0;
    }

    /**
     * Created on first use and returned as the same instance afterwards, which lets the fragment
     * and the adapter share one list.
     */
    public List<HomeUserExBean> getHomeUserBeans() {
        if (mHomeUserBeans == null) {
            mHomeUserBeans = new ArrayList<>();
        }
        return mHomeUserBeans;
    }

    public LiveData<Resource<DataListBean<HomeUserExBean>>> getData() {
        // Increments before the call, even if an earlier request has not finished, so two quick
        // loads ask for consecutive pages.
        return CommonRepository.getInstance().getHomeHallData(++mPage);
    }

    public LiveData<Resource<DataLiveStatusEx>> checkLiveStatus(String streamId) {
        return LiveRepository.getInstance().checkLiveStatus(streamId);
    }
}
