/*
 * Drives the home live tab: a two-column grid of live users on a white background, loaded page by
 * page. A refresh posted after setup, and each pull-to-refresh, reset the page counter and replace
 * the list; reaching the end appends the next page. When the list is still empty after a result,
 * the adapter's empty view and message are shown. Tapping a user first checks live status and
 * opens the watch screen only on success.
 */
package com.raltedex.xiuxiulive.ui.home;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.lib_base.utils.SizeUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.HomeUserBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.HomeLiveFragmentAdapter;
import com.raltedex.xiuxiulive.model.HomeUserExBean;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.ui.live.audience.WatchLiveActivity;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.OnEnterWacthLive;
import com.raltedex.xiuxiulive.widget.GridItemDecoration;

import java.util.List;

/**
 * The type argument HomeLiveViewHolder is this tab's view model.
 */
public class HomeLiveFragment extends BaseFragment<HomeLiveViewHolder> implements SwipeRefreshLayout.OnRefreshListener, LoadMoreAdapter.OnLoadingMoreListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private HomeLiveFragmentAdapter mAdapter;

    public HomeLiveFragment() {
    }

    public static HomeLiveFragment newInstance() {
        HomeLiveFragment fragment = new HomeLiveFragment();
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.common_swp);
        RecyclerView mData = (RecyclerView) view.findViewById(R.id.common_recycler);
        mData.setBackgroundColor(Color.WHITE);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mData.setLayoutManager(layoutManager);
        mData.addItemDecoration(new GridItemDecoration(2, SizeUtil.dip2px(10), SizeUtil.dip2px(7)));
        mAdapter = new HomeLiveFragmentAdapter(mActivity);
        // The layout and message that showNotDataView displays when no one is live.
        mAdapter.setNotDataViewId(R.layout.layout_empty_person);
        mAdapter.setNotDataMsg(GetResourceUtil.getString(R.string.no_living_yet));
        mData.setAdapter(mAdapter);
    }

    @Override
    protected void initData(Bundle saveInstanceState) {
        super.initData(saveInstanceState);
        mViewModel = ViewModelProviders.of(this).get(HomeLiveViewHolder.class);
        // The adapter reads the view model's list directly, so setData notifies it after each
        // change.
        mAdapter.setHomeUserBeans(mViewModel.getHomeUserBeans());
        mAdapter.setIsLoading(true);
        mAdapter.setFragment(this);
        mAdapter.addLoadingMoreListener(this);
        mAdapter.setOnEnterWacthLive(new OnEnterWacthLive() {
            @Override
            public void checkLiveStatus(HomeUserBean homeUserBean) {
                checkStatus(homeUserBean);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Posted so the spinner shows after layout; onRefresh is called by hand because
        // setRefreshing does not call the listener.
        mSwipeRefreshLayout.post(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        });
    }

    @Override
    public void onRefresh() {
        // getData pre-increments, so the refresh asks for page 1.
        mViewModel.setFirstPage();
        observeData(true);

    }

    /**
     * On failure, setLastPage undoes the increment so the same page is asked for again: if page 2
     * fails, the counter returns to 1 and the next loadMore requests 2.
     */
    private void observeData(boolean isRefresh) {
        mAdapter.setIsLoading(true);
        mViewModel.getData().observe(this, resource -> {
            if (resource == null || resource.status == -26) {
                return;
            }
            mAdapter.setIsLoading(false);
            // Stops the spinner for both refresh and load-more results.
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            if (resource.status == 200) {
                setData(resource.data.getList(), isRefresh);
            } else {
                mViewModel.setLastPage();
                mAdapter.setLoadingFail();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_swp_recycler;
    }

    @Override
    public void loadMore() {
        observeData(false);
    }

    /**
     * Opens the watch screen only on status 200 with non-null data; any other status dismisses the
     * loading dialog and toasts the server message.
     */
    private void checkStatus(HomeUserBean bean) {
        mViewModel.checkLiveStatus(bean.getUserId()).observe(this, resource -> {
            if (resource == null || resource.status == -26) {
                return;
            }
            if (resource.status == 200 && resource.data != null) {
                WatchLiveActivity.startActivity(mActivity, bean.getUserId());
            } else {
                dismissLoadingDialog();
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * Unlike the hot tab, a refresh clears the list even when the data is null. If the list is
     * still empty after a null or empty page, the empty view is shown; otherwise the end of data
     * is marked.
     */
    private void setData(List<HomeUserExBean> data, boolean isRefresh) {
        if (isRefresh) {
            mViewModel.getHomeUserBeans().clear();
            mAdapter.notifyDataSetChanged();
        }
        if (data == null || data.isEmpty()) {
            if (mViewModel.getHomeUserBeans().isEmpty()) {
                mAdapter.showNotDataView();
            } else {
                mAdapter.setNotMoreData();
            }
        } else {
            mViewModel.getHomeUserBeans().addAll(data);
            // With 18 items and 6 new users, items 12 to 17 are reported as inserted.
            mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - data.size(), data.size());
            mAdapter.setLoadingSuccess();
        }
    }
}
