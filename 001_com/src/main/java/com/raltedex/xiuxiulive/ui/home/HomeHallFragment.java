/*
 * Shows the hall tab as a three-column, pull-to-refresh grid that loads more pages as the user
 * scrolls. The list and the page counter live in HomeHallViewModel; the adapter gets that list in
 * initData, and setData edits it and then notifies the adapter. onRefresh resets the page before
 * loading, loadMore does not, and observeData sends every result through setData or the failure
 * path. Item taps go through OnEnterWacthLive to checkStatus, which opens WatchLiveActivity when
 * the stream is reported live.
 */
package com.raltedex.xiuxiulive.ui.home;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.lib_base.utils.SizeUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.HomeUserBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.HomeHallFragmentAdapter;
import com.raltedex.xiuxiulive.model.DataLiveStatusEx;
import com.raltedex.xiuxiulive.model.HomeUserExBean;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.ui.live.audience.WatchLiveActivity;
import com.raltedex.xiuxiulive.utils.OnEnterWacthLive;
import com.raltedex.xiuxiulive.widget.GridItemDecoration;

import java.util.List;

/**
 * 大厅
 */
public class HomeHallFragment extends BaseFragment<HomeHallViewModel> implements SwipeRefreshLayout.OnRefreshListener, LoadMoreAdapter.OnLoadingMoreListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private HomeHallFragmentAdapter mAdapter;

    public HomeHallFragment() {
    }

    public static HomeHallFragment newInstance() {
        return new HomeHallFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_swp_recycler;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mSwipeRefreshLayout = rootView.findViewById(R.id.common_swp);
        RecyclerView recyclerView = rootView.findViewById(R.id.common_recycler);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // The decoration gets the same span count of 3 as the layout manager.
        recyclerView.addItemDecoration(new GridItemDecoration(3, SizeUtil.dip2px(10), SizeUtil.dip2px(8)));
        mAdapter = new HomeHallFragmentAdapter(mActivity);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(HomeHallViewModel.class);
        // The list belongs to the view model, so items already loaded survive a configuration
        // change.
        mAdapter.setHomeUserBeans(mViewModel.getHomeUserBeans());
        mAdapter.setIsLoading(true);
        mAdapter.setFragment(this);
        mAdapter.addLoadingMoreListener(this);
        mAdapter.setOnEnterWacthLive(new OnEnterWacthLive() {
            @Override
            public void checkLiveStatus(HomeUserBean homeUserExBean) {
                checkStatus(homeUserExBean);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // setRefreshing(true) does not call the listener, so onRefresh is invoked by hand after
        // the layout is ready.
        mSwipeRefreshLayout.post(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        });
    }

    @Override
    public void onRefresh() {
        // Resets the counter to 0 so that the pre-increment in getData asks for page 1.
        mViewModel.setFirstPage();
        observeData(true);
    }

    @Override
    public void loadMore() {
        // No reset here, so getData asks for the page after the last one requested.
        observeData(false);
    }

    private void checkStatus(HomeUserBean homeUserBean) {
        // The same live check as on the follow tab: each tap observes a new LiveData with this
        // fragment as lifecycle owner.
        mViewModel.checkLiveStatus(homeUserBean.getUserId()).observe(this, new Observer<Resource<DataLiveStatusEx>>() {
            @Override
            public void onChanged(@Nullable Resource<DataLiveStatusEx> dataLiveStatusExResource) {
                // A null result or a status of -26 is skipped without changing the UI.
                if (dataLiveStatusExResource == null || dataLiveStatusExResource.status == -26) {
                    return;
                }
                if (dataLiveStatusExResource.status == 200 && dataLiveStatusExResource.data != null) {
                    WatchLiveActivity.startActivity(mActivity, homeUserBean.getUserId());
                } else {
                    dismissLoadingDialog();
                    ToastUtil.showToast(dataLiveStatusExResource.msg);
                }
            }
        });
    }

    private void observeData(boolean isRefresh) {
        // Marks the adapter busy until a result arrives.
        mAdapter.setIsLoading(true);
        mViewModel.getData().observe(this, new Observer<Resource<DataListBean<HomeUserExBean>>>() {
            @Override
            public void onChanged(@Nullable Resource<DataListBean<HomeUserExBean>> resource) {
                // Skipped results leave the loading flag and the spinner as they are.
                if (resource == null || resource.status == -26) {
                    return;
                }
                // Any result that gets this far ends the loading state and the spinner, whether it
                // succeeded or failed.
                mAdapter.setIsLoading(false);
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (resource.status == 200 && resource.data != null) {
                    setData(resource.data.getList(), isRefresh);
                } else {
                    // Undoes the increment from getData so the next load asks for the same page
                    // again: e.g. page 2 fails, the counter drops back to 1, and the next loadMore
                    // asks for 2.
                    mViewModel.setLastPage();
                    mAdapter.setLoadingFail();
                }
            }
        });
    }

    /**
     * A null list changes nothing. An empty page marks the end of data; a refresh clears the old
     * items first.
     */
    private void setData(List<HomeUserExBean> homeUserBeanList, boolean isRefresh) {
        if (homeUserBeanList == null) {
            return;
        }
        if (homeUserBeanList.isEmpty()) {
            if (isRefresh) {
                // A refresh that returns no rows empties the grid before the end of data is
                // marked.
                mViewModel.getHomeUserBeans().clear();
                mAdapter.notifyDataSetChanged();
            }
            if (mViewModel.getHomeUserBeans().isEmpty()) {
                mAdapter.setNotMoreData();
            } else {
                mAdapter.setNotMoreData();
            }
        } else {
            // A refresh replaces the old items.
            if (isRefresh) {
                mViewModel.getHomeUserBeans().clear();
                // The clear is reported before addAll, so the insert notification below covers
                // only the new rows.
                mAdapter.notifyDataSetChanged();
            }
            mViewModel.getHomeUserBeans().addAll(homeUserBeanList);
            // The insert starts at the item count minus the number of new rows: e.g. a count of 30
            // after adding 10 reports 10 rows inserted from position 20.
            mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - homeUserBeanList.size(), homeUserBeanList.size());
            mAdapter.setLoadingSuccess();
        }
    }
}
