/*
 * Shows the anchor popularity rank as a pull-to-refresh list under a toolbar whose back button
 * closes the activity. The type argument is translated as in the podium fragment and handed to the
 * ViewModel in initData, which then triggers a first refresh. Each refresh detaches this fragment
 * from the previous LiveData and observes a new one from getAnchorRankList. A result either fills
 * the adapter or, when nothing was loaded, shows the empty view.
 */
package com.raltedex.xiuxiulive.ui.rank;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bravoto.customview.ToolBar;
import com.alrovo.lib_model.model.HomeUserBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.RankListAdapter;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

import java.util.List;

public class AnchorRankListFragment extends BaseFragment<AnchorRankListViewModel> implements SwipeRefreshLayout.OnRefreshListener {

    private RankListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Last LiveData observed; trackRankListData detaches this fragment from it before the next
     * refresh, so an earlier request stops updating the list.
     */
    private LiveData<?> mRankListData;

    private String mType;

    public static AnchorRankListFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        AnchorRankListFragment fragment = new AnchorRankListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Same code mapping as the podium fragment: "1" becomes "2", "2" becomes "3", "3"
            // becomes "4" and "5" (also the default) becomes "1"; other values are unchanged.
            mType = getArguments().getString("type", "5");
            switch (mType) {
                case "1":
                    mType = "2";
                    break;
                case "2":
                    mType = "3";
                    break;
                case "3":
                    mType = "4";
                    break;
                case "5":
                    mType = "1";
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_bar_swp_recycler;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        ToolBar mCommonBar = rootView.findViewById(R.id.common_bar);
        mCommonBar.setTitleContent(GetResourceUtil.getString(R.string.popularity_rank));
        mSwipeRefreshLayout = rootView.findViewById(R.id.common_swp);
        RecyclerView mRecyclerView = rootView.findViewById(R.id.common_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new RankListAdapter(mActivity);
        mAdapter.setMode(1);
        mAdapter.setLoadMoreAvailable(false);
        mAdapter.setNotDataViewId(R.layout.layout_empty_person);
        mAdapter.setNotDataMsg(GetResourceUtil.getString(R.string.no_record_yet));
        mRecyclerView.setAdapter(mAdapter);
        mCommonBar.setOnLeftClickListener(() -> {
            mActivity.finish();
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(AnchorRankListViewModel.class);
        mViewModel.setType(mType);
        // Queued on the view, so the spinner and the first load run after initData returns and go
        // through onRefresh, the same path as a user pull.
        mSwipeRefreshLayout.post(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.setIsLoading(true);
    }

    @Override
    public void onRefresh() {
        observeData();
    }

    private void observeData() {
        trackRankListData(mViewModel.getAnchorRankList()).observe(this, dataListBeanResource -> {
            if (dataListBeanResource == null || dataListBeanResource.status == -26) {
                return;
            }
            // Any result other than null or -26 stops the spinner and the loading state, so a pull
            // ends even when the request fails.
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.setIsLoading(false);
            if (dataListBeanResource.status == 200) {
                setData(dataListBeanResource.data.getList());
            } else {
                mAdapter.setLoadingFail();
            }
        });
    }

    /**
     * Generic so that observeData keeps the typed LiveData while the field holds it as
     * LiveData<?>.
     */
    private <T> LiveData<T> trackRankListData(LiveData<T> data) {
        if (mRankListData != null) {
            mRankListData.removeObservers(this);
        }
        mRankListData = data;
        return data;
    }

    private void setData(List<HomeUserBean> userBeans) {
        // Non-empty data fills the adapter. An empty reply shows the empty view only when the
        // adapter holds nothing; otherwise it marks that there is no more data.
        if (userBeans != null && !userBeans.isEmpty()) {
            mAdapter.setRefresh();
            mAdapter.addUserBeans(userBeans);
            // Notifies the tail range: e.g. 20 items after adding 20 beans gives start 0 and count
            // 20.
            mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - userBeans.size(), userBeans.size());
            mAdapter.setLoadingSuccess();
        } else {
            if (mAdapter.getHomeUserBeans() == null || mAdapter.getHomeUserBeans().isEmpty()) {
                mAdapter.showNotDataView();
            } else {
                mAdapter.setNotMoreData();
            }
        }
    }
}
