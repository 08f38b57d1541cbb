/*
 * Shows a vertical list of users for one guard mode, loaded through MyGuardViewModel and refreshed
 * by pull-to-refresh. The mode comes from the "mode" argument set by newInstance; onCreate reads
 * it, and initData hands it to the view model before the first load. initData also starts a
 * refresh once the layout is posted. Each refresh calls observeData, which observes the view
 * model's LiveData and puts the resulting users into the adapter.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alrovo.lib_model.model.HomeUserBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.UserAdapter;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

import java.util.List;

public class MyGuardFragment extends BaseFragment<MyGuardViewModel> implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Null when the fragment has no arguments; it is still passed to the view model unchanged.
     */
    private String mMode;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private UserAdapter mAdapter;

    public MyGuardFragment() {
    }

    /**
     * Stores the mode in the arguments Bundle rather than a field, so the platform keeps it when
     * the fragment is recreated.
     */
    public static MyGuardFragment newInstance(String mode) {
        Bundle args = new Bundle();
        args.putString("mode", mode);
        MyGuardFragment fragment = new MyGuardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_swp_recycler;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMode = getArguments().getString("mode");
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mSwipeRefreshLayout = view.findViewById(R.id.common_swp);
        RecyclerView recyclerView = view.findViewById(R.id.common_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        mAdapter = new UserAdapter(mActivity);
        // All rows come in one response, so paging is turned off. The empty layout with the
        // no-record text appears when nothing is returned.
        mAdapter.setLoadMoreAvailable(false);
        mAdapter.setNotDataViewId(R.layout.layout_empty_prop);
        mAdapter.setNotDataMsg(GetResourceUtil.getString(R.string.no_record_yet));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(MyGuardViewModel.class);
        mViewModel.setMode(mMode);
        // Posting waits for the layout so the spinner can show. onRefresh is called directly
        // because setRefreshing(true) does not fire the refresh listener.
        mSwipeRefreshLayout.post(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        });
        // Registered after the first load is queued, so later pulls go through the same onRefresh
        // path.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.setIsLoading(true);
    }

    @Override
    public void onRefresh() {
        // Every refresh, whether from a pull or the initial post, goes through the same observer
        // path with isRefresh set to true.
        observeData(true);
    }


    private void observeData(boolean isRefresh) {
        ((MyGuardViewModel) mViewModel).getData().observe(this, resource -> {
            // A null resource or status -26 is ignored, and the spinner keeps spinning. Any other
            // status stops the spinner and clears the adapter's loading state.
            if (resource == null || resource.status == -26) {
                return;
            }
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.setIsLoading(false);
            // Status 200 passes the list to setData; any other status shows the empty view.
            if (resource.status == 200) {
                setData(resource.data.getList(), isRefresh);
            } else {
                mAdapter.showNotDataView();
            }
        });
    }

    /**
     * A null or empty list shows the empty view and returns before the existing rows are cleared.
     * Any other list replaces the rows: they are cleared, the new users are added, and the adapter
     * redraws everything.
     */
    private void setData(List<HomeUserBean> list, boolean isRefresh) {
        if (list == null || list.isEmpty()) {
            mAdapter.showNotDataView();
            return;
        }
        // Clears the adapter's own list in place so addUserBeans starts from zero rather than
        // appending to the old rows.
        if (mAdapter.getHomeUserBeans() != null && !mAdapter.getHomeUserBeans().isEmpty()) {
            mAdapter.getHomeUserBeans().clear();
        }
        mAdapter.addUserBeans(list);
        mAdapter.notifyDataSetChanged();
    }
}
