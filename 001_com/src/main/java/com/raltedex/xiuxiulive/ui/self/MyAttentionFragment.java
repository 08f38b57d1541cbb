/*
 * Shows the users the current user follows as a paged vertical list with pull-to-refresh and
 * load-more. initData creates the ViewModel and starts the first refresh. onRefresh resets the
 * ViewModel's page counter, while loadMore only advances it, and both go through observeData,
 * which observes the LiveData the repository returns for that request. Responses reach setData,
 * which either appends the page or puts the adapter in its empty or no-more state. The ViewModel's
 * page counter is the shared state: each request raises it and each failed request lowers it
 * again.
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
 * 关注
 */
public class MyAttentionFragment extends BaseFragment<MyAttentionViewModel>
        implements SwipeRefreshLayout.OnRefreshListener, LoadMoreAdapter.OnLoadingMoreListener {

    /**
     * Kept as a field so the observer can stop the spinner after each response.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private UserAdapter mAdapter;

    public static MyAttentionFragment newInstance() {
        return new MyAttentionFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_bar_swp_recycler;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        ToolBar tbBar = rootView.findViewById(R.id.common_bar);
        tbBar.setTitleContent(GetResourceUtil.getString(R.string.attention));
        mSwipeRefreshLayout = rootView.findViewById(R.id.common_swp);
        RecyclerView recyclerView = rootView.findViewById(R.id.common_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new UserAdapter(mActivity);
        mAdapter.setNotDataViewId(R.layout.layout_empty_person);
        mAdapter.setNotDataMsg(GetResourceUtil.getString(R.string.no_attention_yet));
        recyclerView.setAdapter(mAdapter);

        // The toolbar's left button closes the host activity.
        tbBar.setOnLeftClickListener(() -> mActivity.finish());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(MyAttentionViewModel.class);
        // Posted so it runs once the view is attached; setRefreshing(true) only shows the spinner
        // and does not call the listener, so onRefresh is called directly.
        mSwipeRefreshLayout.post(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Marks the adapter busy until the first response clears the flag in observeData.
        mAdapter.setIsLoading(true);
        mAdapter.addLoadingMoreListener(this);
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the next request ask for page 1.
        mViewModel.setFirstPage();
        observeData(true);
    }

    @Override
    public void loadMore() {
        observeData(false);
    }


    private void observeData(boolean isRefresh) {
        mViewModel.getMyAttentionData()
                .observe(this, dataListBeanResource -> {
                    // A null value or status -26 is skipped with no change, so the spinner and
                    // loading flag stay on until a later value arrives.
                    if (dataListBeanResource == null || dataListBeanResource.status == -26) {
                        return;
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.setIsLoading(false);
                    if (dataListBeanResource.status == 200) {
                        setData(dataListBeanResource.data.getList(), isRefresh);
                    } else {
                        // Undoes the page increment so the next loadMore asks for the same page
                        // again: if page 3 fails, the counter drops to 2 and the retry requests 3.
                        mViewModel.setLastPage();
                        //加载失败的处理
                        mAdapter.setLoadingFail();
                    }
                });
    }

    private void setData(List<HomeUserBean> list, boolean isRefresh) {
        // An empty page shows the empty view when the adapter holds no users, otherwise it marks
        // the end of the list.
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
            // The start is the count after adding minus the page size: 10 items plus a page of 5
            // gives a count of 15, so the insert starts at 10 and spans 5.
            mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - list.size(), list.size());
            mAdapter.setLoadingSuccess();
        }
    }

}
