/*
 * Shows a paged, single-column list of dynamic posts in a swipe-to-refresh view and handles
 * praise, report and delete on each row. Pull-to-refresh and the adapter's load-more callback both
 * go through observeData, which asks DynamicViewModel for the next page and passes the result to
 * setAData. The view model keeps the page counter, so onRefresh resets it before fetching. The
 * fragment registers with EventBus in onCreate and unregisters in onDestroy. Through it, it
 * receives row updates posted from other screens and requests to reload from the top.
 */
package com.raltedex.xiuxiulive.ui.dynamic;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.DynamicBean;
import com.alrovo.lib_model.model.busdata.BusDynamicHandlerBean;
import com.alrovo.lib_model.model.busdata.BusDynamicRefreshBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.DynamicAdapter;
import com.raltedex.xiuxiulive.model.DynamicExBean;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DynamicListFragment extends BaseFragment<DynamicViewModel> implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreAdapter.OnLoadingMoreListener, DynamicAdapter.OnDynamicListListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Mode string from the arguments, handed to the view model. The view model treats "0" as the
     * all-posts feed and any other value as the followed feed.
     */
    private String mMode;
    private DynamicAdapter mAdapter;

    /**
     * The mode is kept in the arguments bundle, which Android keeps when it recreates the
     * fragment; onCreate reads it back from there.
     */
    public static DynamicListFragment newInstance(String mode) {
        Bundle bundle = new Bundle();
        bundle.putString("mode", mode);
        DynamicListFragment fragment = new DynamicListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            // Without a "mode" argument the default "all" is used, and the view model's "0" check
            // routes that to the followed-users feed.
            mMode = getArguments().getString("mode", "all");
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mRecyclerView = view.findViewById(R.id.common_recycler);
        mSwipeRefreshLayout = view.findViewById(R.id.common_swp);

        // A staggered grid with one span lays the rows out as a plain vertical list.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new DynamicAdapter(mActivity, this);
        // This layout is shown when showNotDataView is called on an empty list.
        mAdapter.setNotDataViewId(R.layout.layout_empty_msg);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(DynamicViewModel.class);
        // The mode must be set before any fetch, because every page request in the view model
        // branches on it.
        mViewModel.setMode(mMode);
        // The first page is fetched by the posted refresh below, and the adapter stays flagged as
        // loading until that result arrives.
        mAdapter.setIsLoading(true);
        mAdapter.addLoadingMoreListener(this);
        mAdapter.setOnDynamicListListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Posted to the view's queue, so the spinner is shown and the first page is fetched only
        // after the current setup pass has finished.
        mSwipeRefreshLayout.post(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        });
    }

    @Override
    public void onRefresh() {
        // Resets the counter so that observeData requests page 1 and the adapter replaces the
        // existing rows instead of appending to them.
        mViewModel.setFirstPage();
        observeData(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_swp_recycler;
    }

    @Override
    public void loadMore() {
        // Continues from the current counter, which the view model increments. After pages 1 and 2
        // have loaded, this asks for page 3.
        observeData(false);
    }

    @Override
    public void praiseDynamic(DynamicBean dynamicBean, int pos) {
        if (dynamicBean == null) return;
        // A post already marked "1" is ignored, so the same post cannot be praised twice from the
        // list.
        if (!dynamicBean.getIsPraise().equals("1")) {
            praise(dynamicBean, pos);
        }
    }

    @Override
    public void moreOperate(DynamicBean dynamicBean, int pos) {
        if (dynamicBean == null) return;
        String[] items;
        // The user's own posts get Report and Delete; everyone else's get Report only. So index 1
        // can only be picked for the user's own post.
        if (dynamicBean.getUserId().equals(App.getUserBean().getUserId())) {
            items = new String[]{GetResourceUtil.getString(R.string.report), GetResourceUtil.getString(R.string.del)};
        } else {
            items = new String[]{GetResourceUtil.getString(R.string.report)};
        }
        new AlertDialog.Builder(mActivity)
                .setItems(items, (dialog1, which) -> {
                    // Index 0 is always Report. Any other index can only come from the two-item
                    // menu, so it means Delete.
                    if (which == 0) {
                        report(dynamicBean);
                    } else {
                        del(dynamicBean, pos);
                    }
                })
                .setPositiveButton(GetResourceUtil.getString(R.string.cancel), null)
                .create()
                .show();
    }

    /**
     * Each call asks the view model for a new LiveData and observes it with this fragment as
     * owner. A null result or status -26 is skipped and leaves the spinner and the loading flag
     * unchanged. Status 200 passes the page to setAData. Any other status steps the page counter
     * back by one so the next load asks for the same page again: page 3 fails, the counter returns
     * to 2, and the next loadMore requests 3 again.
     */
    private void observeData(boolean isRefresh) {
        mAdapter.setIsLoading(true);
        mViewModel.getHomeDynamic().observe(this, resource -> {
            if (resource == null || resource.status == -26) return;
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.setIsLoading(false);
            if (resource.status == 200) {
                setAData(resource.data.getList(), isRefresh);
            } else {
                mViewModel.setLastPage();
                mAdapter.setLoadingFail();
            }
        });
    }

    /**
     * Sends one praise request while a loading dialog is shown. Only a 200 response whose data
     * status is "1" marks the post praised, raises its count and redraws row pos. A 200 with any
     * other data status shows the server's message, and any other status shows a generic failure
     * toast.
     */
    private void praise(DynamicBean dynamicBean, int pos) {
        showLoadingDialog();
        mViewModel.praiseDynamic(dynamicBean.getDynamicId()).observe(this, resource -> {
            if (resource == null || resource.status == -26) return;
            dismissLoadingDialog();
            if (resource.status == 200) {
                if (resource.data != null && resource.data.getStatus().equals("1")) {
                    dynamicBean.setIsPraise("1");
                    dynamicBean.addPraiseCount();
                    mAdapter.notifyItemChanged(pos);
                } else if (resource.data != null) {
                    ToastUtil.showToast(resource.data.getMsg());
                }
            } else {
                ToastUtil.showToast(GetResourceUtil.getString(R.string.operation_failed));
            }
        });
    }

    /**
     * On a 200 response with data status "1", row pos is removed from the adapter and the server's
     * message is shown. Otherwise the data message is shown, or the resource message when the
     * status is not 200.
     */
    private void del(DynamicBean dynamicBean, int pos) {
        showLoadingDialog();
        mViewModel.delDynamic(dynamicBean.getDynamicId()).observe(this, resource -> {
            if (resource == null || resource.status == -26) return;
            dismissLoadingDialog();
            if (resource.status == 200) {
                if (resource.data != null && resource.data.getStatus().equals("1")) {
                    mAdapter.delDynamic(pos);
                    ToastUtil.showToast(resource.data.getMsg());
                } else if (resource.data != null) {
                    ToastUtil.showToast(resource.data.getMsg());
                }
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * Only shows a toast: the data message on a 200 response with data, otherwise the resource
     * message. The list itself is left unchanged.
     */
    private void report(DynamicBean dynamicBean) {
        showLoadingDialog();
        mViewModel.reportDynamic(dynamicBean.getDynamicId()).observe(this, resource -> {
            if (resource == null || resource.status == -26) return;
            dismissLoadingDialog();
            if (resource.status == 200 && resource.data != null) {
                ToastUtil.showToast(resource.data.getMsg());
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    private void setAData(List<DynamicExBean> dynamicExBeanList, boolean isRefresh) {
        // A null or empty page never reaches addData. A refresh clears the old rows first. With no
        // rows the empty view shows; otherwise the existing rows stay and the list is marked as
        // having no more data.
        if (dynamicExBeanList != null && !dynamicExBeanList.isEmpty()) {
            mAdapter.addData(dynamicExBeanList, isRefresh);
        } else {
            if (isRefresh) {
                mAdapter.getLists().clear();
                mAdapter.notifyDataSetChanged();
            }
            if (mAdapter.getLists().isEmpty()) {
                mAdapter.showNotDataView();
            } else {
                mAdapter.setNotMoreData();
            }
        }
    }

    /**
     * Applies a row change posted from another screen. The event carries a list index and a post
     * id, and it is dropped when the index is outside the current list or that row holds a
     * different post. Examples are index 5 when the list has three rows, or a row that shifted
     * after a refresh. A delete removes the row; praise, follow and unfollow set the matching flag
     * and redraw that row; any other type does nothing.
     */
    @Subscribe
    public void handlerDynamic(BusDynamicHandlerBean busDynamicHandlerBean) {
        if (busDynamicHandlerBean == null) return;
        if (busDynamicHandlerBean.listIndex < 0 || busDynamicHandlerBean.listIndex >= mAdapter.getLists().size())
            return;
        DynamicBean dynamicBean = mAdapter.getLists().get(busDynamicHandlerBean.listIndex);
        if (dynamicBean == null) return;
        if (!dynamicBean.getDynamicId().equals(busDynamicHandlerBean.dynamicId)) return;
        // -1: deleted, 2: praised, 3: followed, 4: unfollowed
        if (busDynamicHandlerBean.handlerType == BusDynamicHandlerBean.HANDLER_DEL) {
            mAdapter.delDynamic(busDynamicHandlerBean.listIndex);
        } else {
            switch (busDynamicHandlerBean.handlerType) {
                case BusDynamicHandlerBean.HANDLER_PRAISE:
                    dynamicBean.setIsPraise("1");
                    dynamicBean.addPraiseCount();
                    mAdapter.notifyItemChanged(busDynamicHandlerBean.listIndex);
                    break;

                case BusDynamicHandlerBean.HANDLER_ATTENTION:
                    dynamicBean.setIsFans("1");
                    mAdapter.notifyItemChanged(busDynamicHandlerBean.listIndex);
                    break;

                case BusDynamicHandlerBean.HANDLER_CANCEL_ATTENTION:
                    dynamicBean.setIsFans("0");
                    mAdapter.notifyItemChanged(busDynamicHandlerBean.listIndex);
                    break;

            }
        }
    }

    /**
     * Scrolls to the top and reloads page 1 on every refresh event. Exceptions are printed and
     * swallowed, so an event that arrives before initView has set the views leaves the list as it
     * is.
     */
    @Subscribe
    public void refreshDynamic(BusDynamicRefreshBean busDynamicRefreshBean) {
        try {
            mRecyclerView.scrollToPosition(0);
            onRefresh();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it, EventBus would keep a reference to
        // the destroyed fragment and go on delivering events to it.
        EventBus.getDefault().unregister(this);
    }

}
