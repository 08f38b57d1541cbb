/*
 * Lists the user's special numbers in a two-column grid loaded in one request, with refresh and
 * load-more turned off. A use tap in MyBeautifulAdapter reaches onStartUse, which sends the
 * request while a loading dialog is shown. On success the adapter marks the tapped row as in use,
 * the number is written to the cached user in App and saved through updateUserMsg, and a
 * BusRefreshUserBean is posted on the default EventBus so that subscribers elsewhere can reload
 * user info. Failures are shown as toasts.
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
import com.alrovo.lib_model.model.MyBeautifulNumberBean;
import com.alrovo.lib_model.model.busdata.BusRefreshUserBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.MyBeautifulAdapter;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.widget.GridItemDecoration;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的靓号
 */
public class MyBeautifulNumberFragment extends BaseFragment<MyBeautifulNumberViewModel>
        implements MyBeautifulAdapter.OnBeautifulNumberListener {

    private MyBeautifulAdapter mAdapter;

    public static MyBeautifulNumberFragment newInstance() {
        return new MyBeautifulNumberFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_swp_recycler;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.common_swp);
        // This screen has no pull-to-refresh.
        swipeRefreshLayout.setEnabled(false);
        RecyclerView recyclerView = rootView.findViewById(R.id.common_recycler);

        // Same two-column spacing as the grid span set below.
        recyclerView.addItemDecoration(new GridItemDecoration(2,
                SizeUtil.dip2px(mActivity, 15), SizeUtil.dip2px(mActivity, 9)));
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new MyBeautifulAdapter(mActivity);
        // Everything arrives in one request, so the load-more footer is off.
        mAdapter.setLoadMoreAvailable(false);
        // Uses the same empty layout and text resource as the bag screen.
        mAdapter.setNotDataViewId(R.layout.layout_empty_prop);
        mAdapter.setNotDataMsg(GetResourceUtil.getString(R.string.no_prop_yet));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnBeautifulNumberListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(MyBeautifulNumberViewModel.class);
        mViewModel.getBeautifulNumber()
                .observe(this, dataListBeanResource -> {
                    // A null value or status -26 is ignored.
                    if (dataListBeanResource == null || dataListBeanResource.status == -26) {
                        return;
                    }
                    if (dataListBeanResource.status == 200) {
                        // Null data or an empty list shows the empty view.
                        if (dataListBeanResource.data == null || dataListBeanResource.data.getList().isEmpty()) {
                            mAdapter.showNotDataView();
                        } else {
                            mAdapter.setList(dataListBeanResource.data.getList());
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        //加载失败的处理
                        mAdapter.setLoadingFail();
                    }
                });
    }

    private void startUseNumber(MyBeautifulNumberBean bean, int position) {
        // Dismissed below only once a value that is not null and not status -26 arrives.
        showLoadingDialog();
        mViewModel.startUseBeautifulNumber(bean.getNumber())
                .observe(this, numberBeanResource -> {
                    if (numberBeanResource == null || numberBeanResource.status == -26) {
                        return;
                    }
                    dismissLoadingDialog();
                    if (numberBeanResource.status == 200) {
                        // Success needs both status 200 and a payload status of "1".
                        if (numberBeanResource.data != null && numberBeanResource.data.getStatus().equals("1")) {
                            ToastUtil.showToast(GetResourceUtil.getString(R.string.use_success));
                            // Order matters: the list is marked first, then the cached user gets
                            // the new room number before it is saved and the bus event is posted,
                            // so any subscriber that reads App.getUserBean() sees the new number.
                            mAdapter.setCurrentUse(position);
                            App.getUserBean().setRoomNumber(bean.getNumber());
                            App.updateUserMsg();
                            EventBus.getDefault().post(new BusRefreshUserBean());
                        } else {
                            // Message fallback order: the payload's msg, then the resource msg,
                            // then the default failure string.
                            String msg = GetResourceUtil.getString(R.string.use_failed);
                            if (numberBeanResource.data != null
                                    && !TextUtils.isEmpty(numberBeanResource.data.getMsg())) {
                                msg = numberBeanResource.data.getMsg();
                            } else if (!TextUtils.isEmpty(numberBeanResource.msg)) {
                                msg = numberBeanResource.msg;
                            }
                            ToastUtil.showToast(msg);
                        }
                    } else {
                        // A status other than 200 shows the resource's message as is.
                        ToastUtil.showToast(numberBeanResource.msg);
                    }
                });
    }

    @Override
    public void onStartUse(MyBeautifulNumberBean bean, int position) {
        // A null bean is ignored, so no dialog is shown and no request is sent.
        if (bean != null) {
            startUseNumber(bean, position);
        }
    }

}
