/*
 * Keeps separate page counters for the all-posts and followed-posts feeds and forwards list and
 * per-post requests to the common repository. Mode "0" selects the all-posts counter and request;
 * any other mode selects the followed feed, so setMode must run before any page call. Callers
 * reset with setFirstPage, fetch with getHomeDynamic, which advances the counter, and call
 * setLastPage() after a failed page to undo that advance.
 */
package com.raltedex.xiuxiulive.ui.dynamic;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.Resource;
import com.raltedex.xiuxiulive.data.CommonRepository;
import com.raltedex.xiuxiulive.model.DataDynamicInfoBean;
import com.raltedex.xiuxiulive.model.DatalistExBean;
import com.raltedex.xiuxiulive.model.DynamicExBean;

public class DynamicViewModel extends BaseViewModel {
    private String mMode;
    /**
     * Both counters start at 0 and hold the last page requested; the next request uses counter +
     * 1.
     */
    private int mAllPage;
    private int mAttentionPage;
    /**
     * Set by setLastPage(int) and decremented only by the refresh branch of
     * getHomeDynamic(boolean); setFirstPage leaves it untouched.
     */
    private int mLastPage = 0;

    public void setLastPage(int lastPage) {
        mLastPage = lastPage;
    }

    public int getLastPage() {
        return mLastPage;
    }

    /**
     * Steps the current mode's counter back by one, so the page that failed is requested again
     * next time.
     */
    public void setLastPage(){
        if(mMode.equals("0")){
            mAllPage -= 1;
        }else{
            mAttentionPage -= 1;
        }
    }
    public void setFirstPage() {
        if (mMode.equals("0")) {
            mAllPage = 0;
        } else {
            mAttentionPage = 0;
        }
    }

    public void setMode(String mode) {
        mMode = mode;
    }

    public LiveData<Resource<DatalistExBean<DynamicExBean>>> getHomeDynamic() {
        if (mMode.equals("0")) {
            // The increment happens before the call: after setFirstPage, the first call asks for
            // page 1 and the next for page 2.
            return CommonRepository.getInstance().getHomeDynamicList(++mAllPage);
        }
        return CommonRepository.getInstance().getHomeAttentionDynamicList(++mAttentionPage);
    }


    /**
     * When refreshing the all-posts feed after at least one page was loaded, this requests page
     * mLastPage - 1 and leaves mAllPage unchanged. Every other call advances the counter the same
     * way getHomeDynamic() does.
     */
    public LiveData<Resource<DatalistExBean<DynamicExBean>>> getHomeDynamic(boolean isRefresh) {
        if (mMode.equals("0")) {
            if (isRefresh && mAllPage != 0){
                return CommonRepository.getInstance().getHomeDynamicList(--mLastPage);

            }
            return CommonRepository.getInstance().getHomeDynamicList(++mAllPage);
        }
        return CommonRepository.getInstance().getHomeAttentionDynamicList(++mAttentionPage);
    }

    /**
     * This method and the ones below each return the repository's LiveData for one post action
     * unchanged, and none of them touch the page counters.
     */
    public LiveData<Resource<BuyStatusBean>> praiseDynamic(String dynamic_id) {
        return CommonRepository.getInstance().praiseDynamic(dynamic_id);
    }

    public LiveData<Resource<BuyStatusBean>> delDynamic(String dynamic_id) {
        return CommonRepository.getInstance().delDynamic(dynamic_id);
    }

    public LiveData<Resource<BuyStatusBean>> reportDynamic(String dynamic_id) {
        return CommonRepository.getInstance().reportDynamic(dynamic_id);
    }

    public LiveData<Resource<BuyStatusBean>> addWatchNum(String d_id) {
        return CommonRepository.getInstance().addWatchNum(d_id);
    }

    public LiveData<Resource<BuyStatusBean>> dynamicGiveup(String dynamic_id) {
        return CommonRepository.getInstance().dynamicGiveup(dynamic_id);
    }

    public LiveData<Resource<BuyStatusBean>> dynamicGivedown(String dynamic_id) {
        return CommonRepository.getInstance().dynamicGivedown(dynamic_id);
    }

    public LiveData<Resource<BuyStatusBean>> dynamicGiveupClose(String dynamic_id) {
        return CommonRepository.getInstance().dynamicGiveupClose(dynamic_id);
    }

    public LiveData<Resource<BuyStatusBean>> dynamicGivedownClose(String dynamic_id) {
        return CommonRepository.getInstance().dynamicGivedownClose(dynamic_id);
    }

    public LiveData<Resource<BuyStatusBean>> shareNumUp(String dynamic_id) {
        return CommonRepository.getInstance().shareNumUp(dynamic_id);
    }

    public LiveData<Resource<DataDynamicInfoBean<DynamicExBean>>> getDynamicInfo(String dynamic_id) {
        return CommonRepository.getInstance().getDynamicInfo(dynamic_id);
    }

    public LiveData<Resource<BuyStatusBean>> blackDynamic(String blackd_id) {
        return CommonRepository.getInstance().blackDynamic(blackd_id);
    }

}
