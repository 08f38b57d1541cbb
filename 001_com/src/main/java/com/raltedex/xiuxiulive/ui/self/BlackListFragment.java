/*
 * Shows the current user's blacklist and lets each entry be removed. initData fetches the whole
 * list once into a recycler with pull-to-refresh and load-more turned off, and an empty result
 * shows the empty-person layout. A cancel tap from the adapter records the row position in
 * mSelectIndex and asks the server to unblock that user. Only a reply whose data status is "1"
 * removes the row.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bravoto.customview.ToolBar;
import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.UserBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.BlackListAdapter;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

import java.util.List;

/**
 * 黑名单Fragment
 */
public class BlackListFragment extends BaseFragment<BlackListViewModel> implements BlackListAdapter.OnCancelBlackListener {
    private BlackListAdapter mAdapter;
    /**
     * Row of the pending unblock. It is -1 before any tap and is overwritten by each tap.
     */
    private int mSelectIndex = -1;

    public static BlackListFragment newInstance() {
        return new BlackListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_bar_swp_recycler;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ToolBar toolBar = view.findViewById(R.id.common_bar);
        toolBar.setOnLeftClickListener(() -> mActivity.finish());

        toolBar.setTitleContent(GetResourceUtil.getString(R.string.black_list));
        SwipeRefreshLayout refreshLayout = view.findViewById(R.id.common_swp);
        RecyclerView recyclerView = view.findViewById(R.id.common_recycler);
        mAdapter = new BlackListAdapter(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter.setNotDataViewId(R.layout.layout_empty_person);
        mAdapter.setNotDataMsg(GetResourceUtil.getString(R.string.no_record_yet));
        recyclerView.setAdapter(mAdapter);
        // Both are turned off because getBlackList takes no page argument and returns the full
        // list in one reply.
        refreshLayout.setEnabled(false);
        mAdapter.setLoadMoreAvailable(false);
        mAdapter.setOnCancelManagerListener(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(BlackListViewModel.class);
        getData();
    }

    /**
     * 请求黑名单列表
     */
    private void getData() {
        showLoadingDialog();
        // A null resource or status -26 returns early with the loading dialog still shown. Any
        // other non-200 status, or null data, toasts the server message.
        mViewModel.getBlackList().observe(this, resource -> {
            if (resource == null || resource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (resource.status == 200 && resource.data != null) {
                setData(resource.data.getList());
            } else {
                ToastUtil.showToast(resource.msg);
            }

        });
    }

    private void setData(List<UserBean> list) {
        if (list != null && !list.isEmpty()) {
            mAdapter.setUserBeans(list);
            // The inserted range starts at item count minus list size. For example, if the adapter
            // counts 5 rows after 5 users are set, rows 0 through 4 are announced.
            mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - list.size(), list.size());
            mAdapter.setLoadingSuccess();
        } else {
            // A null or empty list shows the not-data view configured in initView.
            mAdapter.showNotDataView();
        }
    }

    @Override
    public void onCancelListener(int position, String userId) {
        mSelectIndex = position;
        showLoadingDialog();
        mViewModel.cancelPullBlack(userId).observe(this, resource -> {
            if (resource == null || resource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            // The isEmpty check keeps equals from running on a null status. A 200 reply with any
            // other status toasts resource.msg.
            if (resource.status == 200 && resource.data != null && !TextUtils.isEmpty(resource.data.getStatus())
                    && resource.data.getStatus().equals("1")) {
                if (mAdapter != null) {
                    mAdapter.cancelUser(mSelectIndex);
                }
            } else {
                ToastUtil.showToast(resource.msg);
            }

        });
    }
}
