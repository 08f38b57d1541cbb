/*
 * Shows a pull-to-refresh list of rich-rank users for one user id and period type, with a title
 * bar that is hidden when no title is given. onCreate copies the newInstance arguments into
 * fields, and initView builds the toolbar and list. initData then creates the view model, hands it
 * the id and type, and posts an initial refresh. Each refresh calls observeData, which observes
 * the LiveData the view model returns. A status of -26 is ignored as still loading, 200 fills the
 * adapter and any other status marks the load as failed.
 */
package com.raltedex.xiuxiulive.ui.rank;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bravoto.customview.ToolBar;
import com.alrovo.lib_model.model.HomeUserBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.RankListAdapter;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

import java.util.List;

public class RichRankListFragment extends BaseFragment<RichRankListViewModel> implements SwipeRefreshLayout.OnRefreshListener {

    private RankListAdapter mAdapter;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private String mUserId;
    private String mType;
    private String mTitle;


    public static RichRankListFragment newInstance(String title, String userId, String type) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putString("type", type);
        args.putString("title", title);
        RichRankListFragment fragment = new RichRankListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields stay null when no arguments were set; the view model then receives null id and
        // type.
        if (getArguments()!=null){
            mUserId = getArguments().getString("userId");
            mType = getArguments().getString("type");
            mTitle = getArguments().getString("title");
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ToolBar toolBar = view.findViewById(R.id.common_bar);
        if (TextUtils.isEmpty(mTitle)){
            toolBar.setVisibility(View.GONE);
        }else {
            toolBar.setTitleContent(mTitle);
        }
        mSwipeRefreshLayout = view.findViewById(R.id.common_swp);
        RecyclerView recyclerView = view.findViewById(R.id.common_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        mAdapter = new RankListAdapter(mActivity);
        // Mode 0 and no load-more, so the whole list arrives in one request.
        mAdapter.setMode(0);
        mAdapter.setLoadMoreAvailable(false);
        mAdapter.setNotDataViewId(R.layout.layout_empty_person);
        mAdapter.setNotDataMsg(GetResourceUtil.getString(R.string.no_record_yet));
        recyclerView.setAdapter(mAdapter);
        toolBar.setOnLeftClickListener(() -> mActivity.finish());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(RichRankListViewModel.class);
        mViewModel.setUserId(mUserId);
        mViewModel.setType(mType);
        // Posted so the spinner is set and the first load starts on a later pass of the UI loop,
        // after this method returns.
        mSwipeRefreshLayout.post(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Marks the adapter as loading until the first result arrives in observeData.
        mAdapter.setIsLoading(true);

    }

    @Override
    public void onRefresh() {
        // Each refresh, manual or the initial posted one, observes the LiveData that the view
        // model returns at that moment.
        observeData();
    }

    private void observeData() {
        mViewModel.getRichRankList().observe(this, listResource -> {
            // -26: still loading
            if (listResource == null || listResource.status == -26)
                return;

            // Any final result, success or failure, stops the spinner and the adapter's loading
            // state.
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.setIsLoading(false);

            if (listResource.status == 200) {
                // On status 200 data is used without a null check, so a success always needs a
                // body.
                setData(listResource.data.getList());
            } else {
                mAdapter.setLoadingFail();
            }
        });
    }

    private void setData(List<HomeUserBean> homeUserBeans) {
        // An empty result shows the empty view only when the adapter holds nothing yet. Otherwise
        // the current rows are kept and the adapter is told there is no more data.
        if (homeUserBeans == null || homeUserBeans.isEmpty()) {
            if (mAdapter.getHomeUserBeans() == null || mAdapter.getHomeUserBeans().isEmpty()) {
                mAdapter.showNotDataView();
            } else {
                mAdapter.setNotMoreData();
            }
            return;
        }

        mAdapter.setRefresh();
        mAdapter.addUserBeans(homeUserBeans);
        // The inserted range starts at the count after adding minus the batch size; for example,
        // if getItemCount is 30 after adding 30 beans, the range is 0 to 29.
        mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - homeUserBeans.size(), homeUserBeans.size());
        mAdapter.setLoadingSuccess();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_bar_swp_recycler;
    }
}
