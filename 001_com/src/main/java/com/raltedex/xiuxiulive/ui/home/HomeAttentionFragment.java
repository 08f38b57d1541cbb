/*
 * Shows a vertical, pull-to-refresh list of followed users for the follow tab, loading it once
 * when the fragment starts and again on each swipe. initView builds the list and wires item taps
 * through OnEnterWacthLive to checkStatus; initData creates the view model and starts the first
 * refresh, so it relies on mSwipeRefreshLayout already set by initView. onRefresh calls
 * observeData, which fills the adapter from the repository result or shows the empty view.
 * checkStatus asks whether the tapped user's stream is live and opens WatchLiveActivity only on a
 * 200 status with data.
 */
package com.raltedex.xiuxiulive.ui.home;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.HomeUserBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.HomeAttentionAdapter;
import com.raltedex.xiuxiulive.model.DataLiveStatusEx;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.ui.live.audience.WatchLiveActivity;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.OnEnterWacthLive;

/**
 * 关注
 */
public class HomeAttentionFragment extends BaseFragment<HomeAttentionViewHolder> implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private HomeAttentionAdapter mAdapter;

    public HomeAttentionFragment() {
    }

    public static HomeAttentionFragment newInstance() {
        return new HomeAttentionFragment();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mSwipeRefreshLayout = rootView.findViewById(R.id.common_swp);
        RecyclerView recyclerView = rootView.findViewById(R.id.common_recycler);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        mAdapter = new HomeAttentionAdapter(mActivity);
        // The whole list arrives in one response, so the adapter offers no paging footer.
        mAdapter.setLoadMoreAvailable(false);
        // This layout and the message below are what showNotDataView displays when the response
        // fails or the list is empty.
        mAdapter.setNotDataViewId(R.layout.layout_empty_person);
        mAdapter.setNotDataMsg(GetResourceUtil.getString(R.string.no_living_your_attention_yet));
        mAdapter.setFragment(this);
        // Taps in the adapter come back here so the live check can use this fragment's view model
        // and lifecycle.
        mAdapter.setOnEnterWacthLive(new OnEnterWacthLive() {
            @Override
            public void checkLiveStatus(HomeUserBean homeUserExBean) {
                checkStatus(homeUserExBean);
            }
        });
        recyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(HomeAttentionViewHolder.class);
        // Posting waits until the layout is attached so the spinner can show; setRefreshing(true)
        // does not call the refresh listener, so onRefresh is called by hand.
        mSwipeRefreshLayout.post(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        });
    }

    private void checkStatus(HomeUserBean homeUserBean) {
        // Each tap gets a new LiveData from the repository, observed with this fragment as
        // lifecycle owner so callbacks stop once it is destroyed.
        mViewModel.checkLiveStatus(homeUserBean.getUserId()).observe(this, new Observer<Resource<DataLiveStatusEx>>() {
            @Override
            public void onChanged(@Nullable Resource<DataLiveStatusEx> dataLiveStatusExResource) {
                // A null result or a status of -26 is skipped without touching the UI, and the
                // callback waits for the next value.
                if (dataLiveStatusExResource == null || dataLiveStatusExResource.status == -26) {
                    return;
                }
                if (dataLiveStatusExResource.status == 200 && dataLiveStatusExResource.data != null) {
                    WatchLiveActivity.startActivity(mActivity, homeUserBean.getUserId());
                } else {
                    // On the failure path any loading dialog is hidden and the message from the
                    // response is shown.
                    dismissLoadingDialog();
                    ToastUtil.showToast(dataLiveStatusExResource.msg);
                }
            }
        });
    }

    private void observeData() {
        mViewModel.getHomeAttention().observe(this, new Observer<Resource<DataListBean<HomeUserBean>>>() {
            @Override
            public void onChanged(@Nullable Resource<DataListBean<HomeUserBean>> resource) {
                if (resource == null || resource.status == -26) {
                    return;
                }
                // Any result that is not skipped ends the spinner, whether it succeeded or not.
                mSwipeRefreshLayout.setRefreshing(false);
                // An empty or missing list is treated like a failure: e.g. status 200 with zero
                // items still ends in showNotDataView.
                if (resource.status == 200 && resource.data != null && resource.data.getList() != null && !resource.data.getList().isEmpty()) {
                    mAdapter.setAttentionBean(resource.data.getList());
                    mAdapter.setLoadingSuccess();
                } else {
                    mAdapter.showNotDataView();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_swp_recycler;
    }

    @Override
    public void onRefresh() {
        // Each refresh observes a fresh LiveData from getHomeAttention.
        observeData();
    }
}
