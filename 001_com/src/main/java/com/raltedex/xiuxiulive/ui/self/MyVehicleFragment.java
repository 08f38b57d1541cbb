/*
 * Shows the user's vehicles in a two-column staggered grid and lets any item be put into use or
 * disabled. initData gets MyVehicleViewModel and loads the list once, because pull-to-refresh is
 * turned off. The adapter reports a tap through onUseVehicle or onDisabledVehicle with the item's
 * position and id. Each request shows a loading dialog and observes the view model's result. On
 * success it tells the adapter to update that position; on failure it shows a toast with the best
 * available message.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.bravoto.lib_base.utils.SizeUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.MyVehicleAdapter;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.widget.GridItemDecoration;

public class MyVehicleFragment extends BaseFragment<MyVehicleViewModel> implements MyVehicleAdapter.OnMyVehicleListener {
    private MyVehicleAdapter mAdapter;

    public MyVehicleFragment() {
    }

    public static MyVehicleFragment newInstance() {
        return new MyVehicleFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_swp_recycler;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Reuses the shared swipe layout but turns pull-to-refresh off, so the list is loaded only
        // from initData.
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.common_swp);
        swipeRefreshLayout.setEnabled(false);
        RecyclerView recyclerView = view.findViewById(R.id.common_recycler);
        // Adds spacing for two columns, using 15 dp and 9 dp converted to pixels for this screen.
        // Its column count has to match the 2 spans given to the layout manager.
        recyclerView.addItemDecoration(new GridItemDecoration(2, SizeUtil.dip2px(mActivity, 15.0F), SizeUtil.dip2px(mActivity, 9.0F)));
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        mAdapter = new MyVehicleAdapter(mActivity);
        mAdapter.setLoadMoreAvailable(false);
        mAdapter.setNotDataViewId(R.layout.layout_empty_prop);
        mAdapter.setNotDataMsg(GetResourceUtil.getString(R.string.no_prop_yet));
        recyclerView.setAdapter(mAdapter);
        // Sets this fragment as the receiver of use and disable taps, which lead to onUseVehicle
        // and onDisabledVehicle.
        mAdapter.setOnMyVehicleListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(MyVehicleViewModel.class);
        // Subscribed once, tied to this fragment's lifecycle; nothing reloads the list afterwards.
        observeData();
    }

    private void observeData() {
        mViewModel.getMyVehicle().observe(this, resource -> {
            // A null resource or status -26 is skipped and the adapter state is left unchanged.
            if (resource == null || resource.status == -26) {
                return;
            }
            if (resource.status == 200) {
                // With status 200, missing data or an empty list shows the empty-prop view;
                // otherwise the adapter gets the new list and redraws everything.
                if (resource.data == null || resource.data.getList().isEmpty()) {
                    mAdapter.showNotDataView();
                } else {
                    mAdapter.setList(resource.data.getList());
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                // Any status other than 200 switches the adapter to its loading-failure state
                // rather than the empty view.
                mAdapter.setLoadingFail();
            }
        });
    }

    /**
     * The position is passed on so only that item is updated when the call succeeds. The loading
     * dialog stays open until a resource that is neither null nor status -26 arrives.
     */
    private void startUseVehicle(int position, String id) {
        showLoadingDialog();
        mViewModel.startUseVehicle(id).observe(this, resource -> {
            if (resource == null || resource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (resource.status == 200) {
                // Success needs both status 200 and a data status of "1". For example, status 200
                // with data status "0" and data message "X" shows a toast with "X" and leaves the
                // item unchanged.
                if (resource.data != null && resource.data.getStatus().equals("1")) {
                    ToastUtil.showToast(GetResourceUtil.getString(R.string.use_success));
                    mAdapter.startUseVehicle(position);
                } else {
                    // Picks the failure message in this order: the data's message, then the
                    // resource's message, then the local use_failed text.
                    String msg = GetResourceUtil.getString(R.string.use_failed);
                    if (resource.data != null && !TextUtils.isEmpty(resource.data.getMsg())) {
                        msg = resource.data.getMsg();
                    } else if (!TextUtils.isEmpty(resource.msg)) {
                        msg = resource.msg;
                    }
                    ToastUtil.showToast(msg);
                }
            } else {
                // A non-200 status shows resource.msg as it is, with no local fallback.
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * Follows the same flow as startUseVehicle, but uses the disable strings and calls the
     * adapter's disabledVehicle for the item.
     */
    private void disabledVehicle(int position, String id) {
        showLoadingDialog();
        mViewModel.disabledVehicle(id).observe(this, resource -> {
            if (resource == null || resource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (resource.status == 200) {
                // Only a data status of "1" counts as disabled; any other value falls through to
                // the message lookup below.
                if (resource.data != null && resource.data.getStatus().equals("1")) {
                    ToastUtil.showToast(GetResourceUtil.getString(R.string.disabled_success));
                    mAdapter.disabledVehicle(position);
                } else {
                    // Message order: the data's message, then the resource's message, then the
                    // local operation_failed text.
                    String msg = GetResourceUtil.getString(R.string.operation_failed);
                    if (resource.data != null && !TextUtils.isEmpty(resource.data.getMsg())) {
                        msg = resource.data.getMsg();
                    } else if (!TextUtils.isEmpty(resource.msg)) {
                        msg = resource.msg;
                    }
                    ToastUtil.showToast(msg);
                }
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    @Override
    public void onUseVehicle(int position, String id) {
        startUseVehicle(position, id);
    }

    @Override
    public void onDisabledVehicle(int position, String id) {
        disabledVehicle(position, id);
    }
}
