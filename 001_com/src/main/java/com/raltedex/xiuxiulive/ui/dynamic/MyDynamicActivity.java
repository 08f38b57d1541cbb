/*
 * Shows the current user's posts in a single-column list with pull-to-refresh and paged loading,
 * and handles praise, report and delete for each post. Each refresh or load-more asks the view
 * model for the next page, observes the returned LiveData and hands the page to the adapter; a
 * failed page rolls the view model's counter back. Praise, delete and report each show a loading
 * dialog, call the view model, then update the row or show a toast. The activity stays on the
 * default EventBus from onCreate to onDestroy, so row changes posted elsewhere reach this list,
 * matched by list index and post id.
 */
package com.raltedex.xiuxiulive.ui.dynamic;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.customview.ToolBar;
import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.DynamicBean;
import com.alrovo.lib_model.model.busdata.BusDynamicHandlerBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.DynamicAdapter;
import com.raltedex.xiuxiulive.model.DynamicExBean;
import com.raltedex.xiuxiulive.ui.BaseActivity;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyDynamicActivity extends BaseActivity<MyDynamicViewModel> implements SwipeRefreshLayout.OnRefreshListener, LoadMoreAdapter.OnLoadingMoreListener, DynamicAdapter.OnDynamicListListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private DynamicAdapter mAdapter;

    /**
     * Launches this screen with no extras; whose posts are listed is taken from App's user bean
     * when each page is requested.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MyDynamicActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_bar_swp_recycler;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps handlerDynamic receiving events
        // for the activity's whole life, including while another screen is on top.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        ToolBar toolBar=findViewById(R.id.common_bar);
        toolBar.setTitleContent("动态");
        RecyclerView recyclerView=findViewById(R.id.common_recycler);
        mSwipeRefreshLayout=findViewById(R.id.common_swp);
        // A staggered grid with a single span lays rows out as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        mAdapter=new DynamicAdapter(this,null);
        mAdapter.setNotDataViewId(R.layout.layout_empty_msg);
        recyclerView.setAdapter(mAdapter);
        toolBar.setOnLeftClickListener(this::finish);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel= ViewModelProviders.of(this).get(MyDynamicViewModel.class);
        mAdapter.setIsLoading(true);
        mAdapter.addLoadingMoreListener(this);
        mAdapter.setOnDynamicListListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Posting runs this once the view is attached and laid out, so setRefreshing(true) shows
        // the spinner; onRefresh then loads page one exactly as a manual pull does.
        mSwipeRefreshLayout.post(()->{
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        });
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the next getMyDynamic call ask for page 1, because the view model
        // pre-increments its counter.
        mViewModel.setFirstPage();
        observeData(true);
    }

    @Override
    public void loadMore() {
        // Load-more leaves the counter alone; getMyDynamic advances it, for example from 1 to 2.
        observeData(false);
    }

    @Override
    public void praiseDynamic(DynamicBean dynamicBean, int adapterPosition) {
        // Only posts whose praise flag is not "1" send a request, so tapping an already praised
        // post does nothing.
        if (dynamicBean!=null&&!dynamicBean.getIsPraise().equals("1"))
            praise(dynamicBean, adapterPosition);
    }

    @Override
    public void moreOperate(DynamicBean dynamicBean, int adapterPosition) {
        if (dynamicBean==null)
            return;
        String[] items;
        // The owner gets report and delete, anyone else gets report only, so index 0 is always
        // report and index 1 can only be delete.
        if (dynamicBean.getUserId().equals(App.getUserBean().getUserId()))
            items=new String[]{GetResourceUtil.getString(R.string.report),GetResourceUtil.getString(R.string.del)};
        else
            items=new String[]{GetResourceUtil.getString(R.string.report)};
        new AlertDialog.Builder(this).setItems(items, (dialog, which) -> {
                    if (which==0){
                        report(dynamicBean);
                    }else {
                        del(dynamicBean, adapterPosition);
                    }
                }).setPositiveButton(GetResourceUtil.getString(R.string.cancel),null)
                .create().show();
    }

    /**
     * Each call gets a fresh LiveData for the next page and attaches a new observer bound to this
     * activity's lifecycle. A status of -26 returns early, leaving the spinner and loading flag as
     * they are. Any other non-200 status undoes the page increment, so the next load-more asks for
     * the same page again: a failed page 3 drops the counter to 2, and the retry requests 3.
     */
    private void observeData(boolean isFirstPage){
        mAdapter.setIsLoading(true);
        mViewModel.getMyDynamic().observe(this, resource -> {
            if (resource==null||resource.status==-26)
                return;
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.setIsLoading(false);
            if (resource.status==200){
                setAData(resource.data.getList(), isFirstPage);
            }else {
                mViewModel.setLastPage();
                mAdapter.setLoadingFail();
            }
        });
    }

    private void praise(DynamicBean dynamicBean,int adapterPosition){
        showLoadingDialog();
        // On success the row is updated in place, setting the flag and adding to the count, with
        // no reload; a 200 reply whose own status is not "1" shows the server's message instead.
        mViewModel.praiseDynamic(dynamicBean.getDynamicId()).observe(this, resource -> {
            if (resource==null||resource.status==-26)
                return;
            dismissLoadingDialog();
            if (resource.status==200){
                if (resource.data!=null&&resource.data.getStatus().equals("1")){
                    dynamicBean.setIsPraise("1");
                    dynamicBean.addPraiseCount();
                    mAdapter.notifyItemChanged(adapterPosition);
                }else if (resource.data!=null){
                    ToastUtil.showToast(resource.data.getMsg());
                }
            }else {
                ToastUtil.showToast(GetResourceUtil.getString(R.string.operation_failed));
            }
        });
    }

    private void del(DynamicBean dynamicBean,int adapterPosition){
        showLoadingDialog();
        // A confirmed delete removes the row at the position captured when the menu was opened;
        // other replies only show the server or resource message.
        mViewModel.delDynamic(dynamicBean.getDynamicId()).observe(this, resource -> {
            if (resource==null||resource.status==-26)
                return;
            dismissLoadingDialog();
            if (resource.status==200){
                if (resource.data!=null&&resource.data.getStatus().equals("1")){
                    mAdapter.delDynamic(adapterPosition);
                    ToastUtil.showToast(resource.data.getMsg());
                }else if (resource.data!=null){
                    ToastUtil.showToast(resource.data.getMsg());
                }
            }else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    private void report(DynamicBean dynamicBean) {
        showLoadingDialog();
        // Reporting leaves the list unchanged; its outcome is shown only as a toast.
        mViewModel.reportDynamic(dynamicBean.getDynamicId()).observe(this, resource -> {
            if (resource==null||resource.status==-26)
                return;
            dismissLoadingDialog();
            if (resource.status==200&&resource.data!=null)
                ToastUtil.showToast(resource.data.getMsg());
            else
                ToastUtil.showToast(resource.msg);
        });
    }

    private void setAData(List<DynamicExBean> list, boolean isFirstPage) {
        // An empty first page clears the list and shows the empty view, as does an empty page when
        // nothing is listed yet; otherwise it marks the end of the data.
        if (list==null||list.isEmpty()){
            if (isFirstPage)
                mAdapter.getLists().clear();
            if (mAdapter.getLists().isEmpty())
                mAdapter.showNotDataView();
            else mAdapter.setNotMoreData();
            return;
        }
        // Non-empty pages go to the adapter together with isFirstPage, so a refresh and a
        // load-more share this path.
        mAdapter.addData(list,isFirstPage);
    }

    /**
     * Applies row changes posted on the bus. The index must be in range and the row there must
     * carry the same post id, so a stale index is ignored rather than changing the wrong post once
     * the list has shifted.
     */
    @Subscribe
    public void handlerDynamic(BusDynamicHandlerBean busDynamicHandlerBean){
        if (busDynamicHandlerBean==null)
            return;
        if (busDynamicHandlerBean.listIndex<0||busDynamicHandlerBean.listIndex>=mAdapter.getLists().size())
            return;
        DynamicBean event = (DynamicBean) mAdapter.getLists().get(busDynamicHandlerBean.listIndex);
        if (event==null)
            return;
        if (!event.getDynamicId().equals(busDynamicHandlerBean.dynamicId))
            return;
        // -1 removes the row. 2 and 3 set the praise and fan flags on the row, 4 clears the fan
        // flag, and other types are ignored.
        if (busDynamicHandlerBean.handlerType==BusDynamicHandlerBean.HANDLER_DEL){
            // Delete returns early, so the switch below handles only in-place updates that keep
            // the row.
            mAdapter.delDynamic(busDynamicHandlerBean.listIndex);
            return;
        }
        switch (busDynamicHandlerBean.handlerType){
            case BusDynamicHandlerBean.HANDLER_PRAISE:
                event.setIsPraise("1");
                event.addPraiseCount();
                mAdapter.notifyItemChanged(busDynamicHandlerBean.listIndex);
                break;
            case BusDynamicHandlerBean.HANDLER_ATTENTION:
                event.setIsFans("1");
                mAdapter.notifyItemChanged(busDynamicHandlerBean.listIndex);
                break;
            case BusDynamicHandlerBean.HANDLER_CANCEL_ATTENTION:
                event.setIsFans("0");
                mAdapter.notifyItemChanged(busDynamicHandlerBean.listIndex);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the register call in onCreate; without it the bus would keep
        // referencing and delivering to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
