/*
 * Lists the room's administrators in a refreshable vertical list and lets the anchor revoke one
 * from their row. It shares the activity's LiveViewModel: each load, pull-to-refresh and
 * revocation observes a LiveData that the model gets from the repository. A tap on the fragment's
 * root view closes it by popping the back stack.
 */
package com.raltedex.xiuxiulive.ui.live.anchor;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.UserBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.LiveRoomManagerAdapter;
import com.raltedex.xiuxiulive.ui.BaseFragment;

import java.util.List;

public class ManagerFragment extends BaseFragment<LiveViewModel> implements SwipeRefreshLayout.OnRefreshListener, LiveRoomManagerAdapter.OnCancelManagerListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LiveRoomManagerAdapter mAdapter;

    public static ManagerFragment newInstance() {
        return new ManagerFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_manager;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mSwipeRefreshLayout = view.findViewById(R.id.fragment_manager_swp);
        RecyclerView recyclerView = view.findViewById(R.id.fragment_manager_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new LiveRoomManagerAdapter(mActivity);
        // Paging is off because getManagerList takes no page and returns the whole list at once.
        mAdapter.setLoadMoreAvailable(false);
        mAdapter.setNotDataViewId(R.layout.layout_empty_person);
        recyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The root view's click runs onClick below, which pops the back stack.
        view.setOnClickListener(this);
        mAdapter.setOnCancelManagerListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(mActivity).get(LiveViewModel.class);
        getManagerList();
    }

    private void getManagerList() {
        // Each call, including each refresh, observes a new LiveData. Once a result is no longer
        // pending, the spinner stops and the message is shown whether or not the load succeeded.
        mViewModel.getManagerList().observe(this, listResource -> {
            // -26: still loading
            if (listResource == null || listResource.status == -26) {
                return;
            }
            mSwipeRefreshLayout.setRefreshing(false);
            // On a failed status the old rows stay in place; only the spinner and the toast
            // change.
            if (listResource.status == 200 && listResource.data != null) {
                setData(listResource.data.getList());
            }
            ToastUtil.showToast(listResource.msg);
        });
    }

    private void setData(List<UserBean> list) {
        // A null or empty list switches the adapter to the empty layout set in initView instead of
        // clearing the rows.
        if (list == null || list.isEmpty()) {
            mAdapter.showNotDataView();
        } else {
            mAdapter.setUserBeans(list);
        }
    }

    @Override
    public void onRefresh() {
        getManagerList();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        FragmentManager fragmentManager = requireFragmentManager();
        // Pops only when there is a back-stack entry, so a fragment added without addToBackStack
        // stays on tap.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void onCancelListener(int position, String userId) {
        showLoadingDialog();
        // The position is captured at click time. The row is removed only when the response's own
        // status is "1"; otherwise just the server's message is shown.
        mViewModel.cancelAdmin(userId).observe(this, buyStatusBeanResource -> {
            if (buyStatusBeanResource == null || buyStatusBeanResource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (buyStatusBeanResource.status == 200 && buyStatusBeanResource.data != null) {
                if (buyStatusBeanResource.data.getStatus().equals("1")) {
                    mAdapter.cancelUser(position);
                }
                ToastUtil.showToast(buyStatusBeanResource.data.getMsg());
            } else {
                ToastUtil.showToast(buyStatusBeanResource.msg);
            }
        });
    }
}
