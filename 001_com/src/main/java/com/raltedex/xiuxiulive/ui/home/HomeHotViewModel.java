/*
 * Holds the hot tab's page counter and loaded user list, and passes each request to a repository
 * singleton, returning that repository's LiveData. getHotData pre-increments the counter,
 * setFirstPage resets it to 0, and setLastPage steps it back after a failed page, so the fragment
 * calls them in those pairs.
 */
package com.raltedex.xiuxiulive.ui.home;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.data.CommonRepository;
import com.raltedex.xiuxiulive.data.LiveRepository;
import com.raltedex.xiuxiulive.data.UserRepository;
import com.raltedex.xiuxiulive.model.BannerExBean;
import com.raltedex.xiuxiulive.model.DataLiveStatusEx;
import com.raltedex.xiuxiulive.model.DeclareBean;
import com.raltedex.xiuxiulive.model.HomeUserExBean;

import java.util.ArrayList;
import java.util.List;

public class HomeHotViewModel extends BaseViewModel{

    public void setLastPage() {
        this.mPage--;
    }

    public void setFirstPage() {
        this.mPage = 0;
    }

    /**
     * The last page requested; 0 means no page has been requested since the last reset.
     */
    private int mPage = 0;
    private List<HomeUserExBean> mBottomUsers;

    public HomeHotViewModel() {
    }

    /**
     * Created on first use, and the same instance is returned after that, so the fragment and
     * adapter share one list.
     */
    public List<HomeUserExBean> getBottomUsers() {
        if (mBottomUsers == null) {
            mBottomUsers = new ArrayList<>();
        }
        return mBottomUsers;
    }

    protected LiveData<Resource<DataListBean<BannerExBean>>> getBannerData() {
        return CommonRepository.getInstance().getHomeHotBanner();
    }

    protected LiveData<Resource<DataListBean<HomeUserExBean>>> getCommendData() {
        return CommonRepository.getInstance().getHomeHotRecommend();
    }

    protected LiveData<Resource<DataListBean<HomeUserExBean>>> getHotData() {
        // After setFirstPage the first call requests page 1 and the next call page 2.
        int page = ++mPage;
        return CommonRepository.getInstance().getHomeHot(page);
    }

    public LiveData<Resource<BuyStatusBean>> attentionUser(String userId) {
        return UserRepository.getInstance().attentionUser(userId);
    }

    public LiveData<Resource<DeclareBean>> getDeclare() {
        // The notice is fetched for the current app user's id.
        String id = App.getUserBean().getUserId();
        return CommonRepository.getInstance().getDeclare(id);
    }

    public LiveData<Resource<DataLiveStatusEx>> checkLiveStatus(String userId){
        return LiveRepository.getInstance().checkLiveStatus(userId);
    }
}
