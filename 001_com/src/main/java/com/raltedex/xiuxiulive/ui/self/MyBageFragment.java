/*
 * Shows the user's bag items in a two-column staggered grid, loaded once as a single page of 20,
 * with pull-to-refresh and load-more turned off. When the adapter reports a use tap through
 * OnMyBageListener, startUseBage sends the use request while a loading dialog is up and reports
 * the result as a toast. Each request returns a LiveData from the ViewModel, which this fragment
 * observes for its own lifecycle.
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
import com.raltedex.xiuxiulive.adapter.MyBageAdapter;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.widget.GridItemDecoration;

public class MyBageFragment extends BaseFragment<MyBageViewModel> implements MyBageAdapter.OnMyBageListener {

    private MyBageAdapter mAdapter;

    public static MyBageFragment newInstance() {
        return new MyBageFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_swp_recycler;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.common_swp);
        // The shared layout includes a SwipeRefreshLayout, but this screen has nothing to refresh,
        // so the gesture is disabled.
        swipeRefreshLayout.setEnabled(false);
        RecyclerView recyclerView = rootView.findViewById(R.id.common_recycler);

        // Two columns with 15dp and 9dp spacing, matching the span count of the layout manager
        // below.
        recyclerView.addItemDecoration(new GridItemDecoration(2,
                SizeUtil.dip2px(mActivity, 15), SizeUtil.dip2px(mActivity, 9)));
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new MyBageAdapter(mActivity);
        mAdapter.setLoadMoreAvailable(false);
        mAdapter.setNotDataViewId(R.layout.layout_empty_prop);
        mAdapter.setNotDataMsg(GetResourceUtil.getString(R.string.no_prop_yet));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnMyBageListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(MyBageViewModel.class);
        observeData();
    }


    private void observeData() {
        // Only page "1" with page size "20" is ever requested, because load-more is off.
        mViewModel.getUserbage("20", "1")
                .observe(this, dataListBeanResource -> {
                    // A null value or status -26 is ignored.
                    if (dataListBeanResource == null || dataListBeanResource.status == -26) {
                        return;
                    }
                    if (dataListBeanResource.status == 200) {
                        // Null data or an empty list shows the empty-bag view instead of the grid.
                        if (dataListBeanResource.data == null || dataListBeanResource.data.getList().isEmpty()) {
                            mAdapter.showNotDataView();
                        } else {
                            mAdapter.setList(dataListBeanResource.data.getList());
                            // Refreshes the whole grid because the list is replaced outright, not
                            // appended.
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        //加载失败的处理
                        mAdapter.setLoadingFail();
                    }
                });
    }

    private void startUseBage(String id, String type) {
        // The dialog is dismissed below only when a value that is not null and not status -26
        // arrives.
        showLoadingDialog();
        mViewModel.useBage(id, type).observe(this, buyStatusBeanResource -> {
            if (buyStatusBeanResource == null || buyStatusBeanResource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (buyStatusBeanResource.status == 200) {
                // Status 200 alone is not success; the payload status must also be "1". Otherwise
                // the message falls back from the payload's msg, to the resource msg, to the
                // default failure string.
                if (buyStatusBeanResource.data != null
                        && buyStatusBeanResource.data.getStatus().equals("1")) {
                    ToastUtil.showToast(GetResourceUtil.getString(R.string.use_success));
                } else {
                    String msg = GetResourceUtil.getString(R.string.use_failed);
                    if (buyStatusBeanResource.data != null
                            && !TextUtils.isEmpty(buyStatusBeanResource.data.getMsg())) {
                        msg = buyStatusBeanResource.data.getMsg();
                    } else if (!TextUtils.isEmpty(buyStatusBeanResource.msg)) {
                        msg = buyStatusBeanResource.msg;
                    }
                    ToastUtil.showToast(msg);
                }
            } else {
                // Any status other than 200 shows the resource's own message.
                ToastUtil.showToast(buyStatusBeanResource.msg);
            }
        });
    }

    @Override
    public void onUseBage(int position, String id, String type) {
        startUseBage(id, type);
    }

}
