/*
 * Shows the current user's followers as a paged vertical list with pull-to-refresh and load-more,
 * and keeps the page counter in MyFansViewModel. The first page loads once initData posts a
 * refresh. After that the swipe gesture and the adapter's load-more callback drive onRefresh and
 * loadMore, which both call observeData. Each response either adds rows through setData or, on
 * failure, rolls the page back so the same page can be requested again.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.customview.ToolBar;
import com.alrovo.lib_model.model.HomeUserBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.UserAdapter;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

import java.util.List;

/**
 * 粉丝
 */
public class MyFansFragment extends BaseFragment<MyFansViewModel>
        implements SwipeRefreshLayout.OnRefreshListener, LoadMoreAdapter.OnLoadingMoreListener {

    /**
     * A field so the observer can end the spinner after each response.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private UserAdapter mAdapter;

    public static MyFansFragment newInstance() {
        return new MyFansFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_bar_swp_recycler;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        ToolBar tbBar = rootView.findViewById(R.id.common_bar);
        tbBar.setTitleContent(GetResourceUtil.getString(R.string.fans));
        mSwipeRefreshLayout = rootView.findViewById(R.id.common_swp);
        RecyclerView recyclerView = rootView.findViewById(R.id.common_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new UserAdapter(mActivity);
        mAdapter.setNotDataViewId(R.layout.layout_empty_person);
        mAdapter.setNotDataMsg(GetResourceUtil.getString(R.string.no_fans_yet));
        recyclerView.setAdapter(mAdapter);

        tbBar.setOnLeftClickListener(() -> mActivity.finish());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(MyFansViewModel.class);
        // Runs after the view is attached; setRefreshing(true) does not call the listener, so
        // onRefresh is called directly.
        mSwipeRefreshLayout.post(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The adapter stays busy until the first response clears this flag.
        mAdapter.setIsLoading(true);
        mAdapter.addLoadingMoreListener(this);
    }

    @Override
    public void onRefresh() {
        // With the counter at 0, the next request asks for page 1.
        mViewModel.setFirstPage();
        observeData(true);
    }

    @Override
    public void loadMore() {
        observeData(false);
    }

    private void observeData(boolean isRefresh) {
        mViewModel.getMyFans()
                .observe(this, dataListBeanResource -> {
                    // A null value or status -26 leaves the spinner and loading flag untouched.
                    if (dataListBeanResource == null || dataListBeanResource.status == -26) {
                        return;
                    }
                    // Every other response ends the spinner and the loading state, whether it
                    // succeeded or not.
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.setIsLoading(false);
                    if (dataListBeanResource.status == 200) {
                        setData(dataListBeanResource.data.getList(), isRefresh);
                    } else {
                        // Rolls back the increment: a failed page 2 sets the counter back to 1, so
                        // the next loadMore asks for page 2 again.
                        mViewModel.setLastPage();
                        //加载失败的处理
                        mAdapter.setLoadingFail();
                    }
                });
    }

    private void setData(List<HomeUserBean> list, boolean isRefresh) {
        // An empty page shows the empty view when no fans are held, otherwise it marks the list as
        // finished.
        if (list == null || list.isEmpty()) {
            //没有多余的数据了
            if (isRefresh) {
                mAdapter.setRefresh();
            }
            if (mAdapter.getHomeUserBeans() == null || mAdapter.getHomeUserBeans().isEmpty()) {
                mAdapter.showNotDataView();
            } else {
                mAdapter.setNotMoreData();
            }
        } else {
            if (isRefresh) {
                mAdapter.setRefresh();
            }
            mAdapter.addUserBeans(list);
            // With 20 fans shown and 3 added, getItemCount is 23, so the insert starts at 20 and
            // spans 3.
            mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - list.size(), list.size());
            mAdapter.setLoadingSuccess();
        }
    }

}
