/*
 * Shows the VIP seats of an anchor's room in a pull-to-refresh list. The anchor id comes from the
 * arguments, and the view model is taken at activity scope. Each load observes a new LiveData from
 * VipSeatListViewModel. The whole VipSeatListBean is handed to the adapter in place of its old
 * content, so the first load and a refresh follow the same path with no clearing step.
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
import com.raltedex.xiuxiulive.adapter.VipSeatsListAdapter;
import com.raltedex.xiuxiulive.ui.BaseFragment;

public class VipSeatsListFragment extends BaseFragment<VipSeatListViewModel> implements SwipeRefreshLayout.OnRefreshListener {

    private VipSeatsListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String mAnchorId;

    public static VipSeatsListFragment newInstance(String saasId, String anchorId) {
        Bundle bundle = new Bundle();
        bundle.putString("roomNumber", saasId);
        bundle.putString("anchorId", anchorId);
        VipSeatsListFragment vipSeatsListFragment = new VipSeatsListFragment();
        vipSeatsListFragment.setArguments(bundle);
        return vipSeatsListFragment;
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
        mAdapter = new VipSeatsListAdapter(mActivity);
        // onCreate runs before the view is built, so mAnchorId is already read from the arguments
        // here.
        mAdapter.setAnchorId(mAnchorId);
        rv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        rv.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(mActivity).get(VipSeatListViewModel.class);
        getVipSeatData();
    }

    @Override
    public void onRefresh() {
        getVipSeatData();
    }

    private void getVipSeatData() {
        mViewModel.vipSeatList(mAnchorId).observe(this, vipSeatListBeanResource -> {
            if (vipSeatListBeanResource == null) {
                return;
            }
            // With status -26 the callback returns before the spinner is stopped or the adapter is
            // updated.
            if (vipSeatListBeanResource.status == -26) {
                return;
            }
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            // Passed on even when data is null, so what the list shows then depends on how the
            // adapter handles null.
            mAdapter.setVipSeatListBean(vipSeatListBeanResource.data);
            ToastUtil.showToast(vipSeatListBeanResource.msg);
        });
    }
}
