/*
 * Shows the audience of an anchor's room as a pull-to-refresh single-column list. The anchor id
 * comes from the arguments. Each load asks the activity-scoped AudienceListViewModel for a
 * LiveData and observes it with this fragment as lifecycle owner. Results are appended to the
 * adapter, which is cleared first on a pull refresh, and the response message is shown as a toast.
 */
package com.raltedex.xiuxiulive.ui.live;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.bravoto.lib_base.utils.ToastUtil;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.AudienceListAdapter;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

public class AudienceListFragment extends BaseFragment<AudienceListViewModel> implements SwipeRefreshLayout.OnRefreshListener {
    private AudienceListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String mAnchorId;

    public static AudienceListFragment newInstance(String saasId, String anchorId) {
        Bundle bundle = new Bundle();
        bundle.putString("roomNumber", saasId);
        bundle.putString("anchorId", anchorId);
        AudienceListFragment audienceListFragment = new AudienceListFragment();
        audienceListFragment.setArguments(bundle);
        return audienceListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mAnchorId = getArguments().getString("anchorId");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_swp_recycler;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        RecyclerView rv = view.findViewById(R.id.common_recycler);
        mSwipeRefreshLayout = view.findViewById(R.id.common_swp);
        mAdapter = new AudienceListAdapter(mActivity);
        mAdapter.setLoadMoreAvailable(false);
        mAdapter.setNotDataViewId(R.layout.layout_empty_person);
        mAdapter.setNotDataMsg(GetResourceUtil.getString(R.string.no_record_yet));
        // One span in the vertical direction, so the grid acts as a plain list.
        rv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        rv.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Scoped to the activity, so fragments of the same activity share this instance.
        mViewModel = ViewModelProviders.of(mActivity).get(AudienceListViewModel.class);
        getAudienceData(false);
    }

    @Override
    public void onRefresh() {
        getAudienceData(true);
    }

    private void getAudienceData(boolean isClean) {
        // Each call, including every refresh, observes the LiveData returned for that request.
        mViewModel.audienceList(mAnchorId).observe(this, listResource -> {
            if (listResource == null) {
                return;
            }
            // With status -26 the callback returns early, leaving both the spinner and the list
            // untouched.
            if (listResource.status == -26) {
                return;
            }
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // The spinner stops for every other status, even when data is null, so a refresh that
            // brings no data still ends its animation.
            if (listResource.data == null) {
                return;
            }
            // isClean is true only from onRefresh, so refreshed rows replace the old ones. The
            // first load passes false and appends to the empty adapter.
            if (isClean) {
                mAdapter.setRefresh();
            }
            mAdapter.addUserBeans(listResource.data);
            ToastUtil.showToast(listResource.msg);
        });
    }
}
