/*
 * Shows the current user's collected posts in a one-column pull-to-refresh list and turns each row
 * action into a request through DynamicCollectViewModel. A refresh loads the whole list through
 * userCollect. Every request returns a LiveData Resource whose observer skips pending states, then
 * edits the row's bean in place and redraws it with notifyItemChanged at the index captured when
 * the action started. EventBus messages from other screens patch or delete rows by list index.
 * Video playback is stopped when a playing row scrolls away or the screen pauses, and autoplay is
 * switched off on pause and back on on resume.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.bravoto.customview.ToolBar;
import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.ShareBean;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.alrovo.lib_model.model.busdata.BusDynamicHandlerBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.NewDynamicAdapter;
import com.raltedex.xiuxiulive.model.BusDynamicBean;
import com.raltedex.xiuxiulive.model.DataDynamicInfoBean;
import com.raltedex.xiuxiulive.model.DynamicExBean;
import com.raltedex.xiuxiulive.model.WebUrlExBean;
import com.raltedex.xiuxiulive.ui.BaseActivity;
import com.raltedex.xiuxiulive.ui.dialog.DynamicShareDialog;
import com.raltedex.xiuxiulive.utils.DownloadUtils;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.OnDownloadListener;
import com.raltedex.xiuxiulive.utils.SpUtil;
import com.raltedex.xiuxiulive.widget.videoview.FeedScrollListener;
import com.raltedex.xiuxiulive.widget.videoview.JZMediaManager;
import com.raltedex.xiuxiulive.widget.videoview.Jzvd;
import com.raltedex.xiuxiulive.widget.videoview.JzvdMgr;
import com.raltedex.xiuxiulive.widget.videoview.MyJzvdStd;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * initData relies on initView having run first, because it uses the adapter and the refresh layout
 * that initView assigns; mViewModel is set in initData before the first refresh reads it.
 */
public class DynamicCollectActivity extends BaseActivity<DynamicCollectViewModel> implements SwipeRefreshLayout.OnRefreshListener, NewDynamicAdapter.OnNewDynamicListListener {

    /**
     * Opens the screen with no extras; the view model reads the user id itself, so the caller
     * passes nothing.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, DynamicCollectActivity.class);
        activity.startActivity(intent);
    }

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private NewDynamicAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.common_bar_swp_recycler;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so both @Subscribe handlers receive events for
        // the activity's whole life, including while it is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onRefresh() {
        // true marks a full reload. setAData then clears existing rows on an empty result and
        // passes true to addData.
        observeData(true);
    }

    @Override
    protected void initView() {
        super.initView();
        ToolBar toolBar = (ToolBar) findViewById(R.id.common_bar);
        toolBar.setTitleContent("我的收藏");
        mRecyclerView = (RecyclerView) findViewById(R.id.common_recycler);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.common_swp);
        // A staggered grid with one span behaves as a plain vertical list.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // Starts with no rows; rows are filled only through setAData once a load result arrives.
        mAdapter = new NewDynamicAdapter(this, null);
        mAdapter.setNotDataViewId(R.layout.layout_empty_msg);
        // Paging is off because userCollect takes no page argument, so each refresh fetches the
        // whole collection.
        mAdapter.setLoadMoreAvailable(false);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new FeedScrollListener());
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Rows without the video view give null and are ignored.
                Jzvd jzvd = view.findViewById(R.id.adapter_new_dynamic_video);
                // Playback is stopped only when the detached row's source holds the URL the media
                // manager is playing, so scrolling past other video rows leaves the current video
                // running.
                if (jzvd != null && jzvd.jzDataSource != null && jzvd.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
                    Jzvd currentJzvd = JzvdMgr.getCurrentJzvd();
                    // 2: full screen playback keeps running
                    if (currentJzvd != null && currentJzvd.currentScreen != 2) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
        // The toolbar's left button closes the screen.
        toolBar.setOnLeftClickListener(this::finish);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(DynamicCollectViewModel.class);
        mAdapter.setIsLoading(true);
        mAdapter.setOnNewDynamicListListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Posting defers the first load until the layout has been laid out, so the spinner can
        // show. onRefresh is called by hand because setRefreshing(true) does not notify the
        // refresh listener.
        mSwipeRefreshLayout.post(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        });
    }

    @Override
    public void praiseDynamic(DynamicExBean dynamicBean, int index) {
        if (dynamicBean != null) {
            if ("1".equals(dynamicBean.getIsPraise())) {
                dynamicGiveUpClose(dynamicBean, index);
            } else {
                dynamicGiveUp(dynamicBean, index);
            }
        }
    }

    @Override
    public void dislikeDynamic(DynamicExBean dynamicBean, int index) {
        if (dynamicBean != null) {
            if ("1".equals(dynamicBean.getIsCai())) {
                dynamicGivedownClose(dynamicBean, index);
            } else {
                dynamicGivedown(dynamicBean, index);
            }
        }
    }

    @Override
    public void shareDynamic(DynamicExBean bean, final int index) {
        WebUrlExBean webUrlBean = WebUrlExBean.getWebUrlBean(SpUtil.getConfigString("WebUrl"));
        if (webUrlBean != null && webUrlBean.getDtfShareUrl() != null && !TextUtils.isEmpty(webUrlBean.getDtfShareUrl().getUrl())) {
            String shareUrl = webUrlBean.getDtfShareUrl().getUrl() + bean.getDynamicId();
            ShareBean shareBean = new ShareBean("嗅嗅 - 开启一万种可能", "嗅嗅 - 开启一万种可能 更多精彩等你发现", shareUrl);
            DynamicShareDialog dialog = new DynamicShareDialog(this);
            dialog.setShareBean(shareBean);
            dialog.setDynamicBean(bean);
            // index is captured here so that a completed share bumps the count of the same row.
            dialog.setShareListner(new DynamicShareDialog.DynamicShareListener() {
                @Override
                public void onSharedComplete(DynamicExBean bean) {
                    shareNumUp(bean, index);
                }

                @Override
                public void onReportDynamic(DynamicExBean bean) {
                    report(bean);
                }

                @Override
                public void onDownloadDynamic(DynamicExBean bean) {
                    downloadDynamic(bean);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void moreOperate(DynamicExBean bean, int index) {
        if (bean == null) {
            return;
        }
        String[] items = {GetResourceUtil.getString(R.string.report)};
        new AlertDialog.Builder(DynamicCollectActivity.this)
                .setItems(items, (dialog, which) -> {
                    if (which == 0) {
                        report(bean);
                    }
                })
                .setPositiveButton(GetResourceUtil.getString(R.string.cancel), null)
                .create()
                .show();
    }

    @Override
    public void onShareComplete(DynamicExBean dynamicBean, int index) {

    }

    @Override
    public void onVideoComplete(DynamicExBean bean, int position) {
        mViewModel.addWatchNum(bean.getDynamicId()).observe(this, new Observer<Resource<BuyStatusBean>>() {
            @Override
            public void onChanged(@Nullable Resource<BuyStatusBean> resource) {
                // -26: request still in progress
                if (resource == null || resource.status == -26) {
                    return;
                }
                if (resource.status != 200 || resource.data == null) {
                    ToastUtil.showToast(resource.msg);
                }
            }
        });
    }

    /**
     * Each call subscribes to the LiveData returned by userCollect. After the first non-pending
     * result the observer stops the spinner and clears the loading flag, then fills rows on status
     * 200 with data and shows the adapter's failure state for anything else.
     */
    private void observeData(boolean isAnimation) {
        mAdapter.setIsLoading(true);
        mViewModel.userCollect().observe(this, new Observer<Resource<DataListBean<DynamicExBean>>>() {
            @Override
            public void onChanged(@Nullable Resource<DataListBean<DynamicExBean>> resource) {
                if (resource == null || resource.status == -26) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.setIsLoading(false);
                if (resource.status == 200 && resource.data != null) {
                    setAData(resource.data.getList(), isAnimation);
                } else {
                    mAdapter.setLoadingFail();
                }
            }
        });
    }

    /**
     * An empty refresh clears the rows. An empty result shows the empty view only if the adapter
     * has no rows; if rows are already shown it is treated as the end of the data.
     */
    private void setAData(List<DynamicExBean> list, boolean isAnimation) {
        // Worked case: on a refresh (isAnimation true) that returns an empty list, the rows are
        // cleared first, so the next check finds none and the empty view always shows.
        if (list == null || list.isEmpty()) {
            if (isAnimation) {
                mAdapter.getLists().clear();
            }
            if (mAdapter.getLists().isEmpty()) {
                mAdapter.showNotDataView();
            } else {
                mAdapter.setNotMoreData();
            }
        } else {
            // A non-empty list goes to addData with the same flag; how existing rows are treated
            // is decided inside NewDynamicAdapter.
            mAdapter.addData(list, isAnimation);
        }
    }

    /**
     * A video downloads only when its address is non-empty. A non-video post downloads its image
     * list when that list is non-empty. Any other case does nothing.
     */
    private void downloadDynamic(DynamicExBean bean) {
        if (bean.isVideo()) {
            if (bean.getVideoAddress() != null && !TextUtils.isEmpty(bean.getVideoAddress())) {
                DownloadUtils.downloadVideo(bean.getVideoAddress(), new OnDownloadListener() {
                    @Override
                    public void onDownloadStart() {
                        showWaitDialog(false);
                    }

                    @Override
                    public void onDownloadComplete() {
                        // In the video branch, dialog and toast work is moved onto the UI thread
                        // with runOnUiThread; the image branch below calls them directly.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                ToastUtil.showToast(GetResourceUtil.getString(R.string.download_success));
                            }
                        });
                    }

                    @Override
                    public void onDownloadError(String errorMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                ToastUtil.showToast(GetResourceUtil.getString(R.string.download_fail));
                            }
                        });
                    }
                });
            }
        } else if (bean.getImgs() != null && !bean.getImgs().isEmpty()) {
            DownloadUtils.downloadImg(DynamicCollectActivity.this, bean.getImgs(), new OnDownloadListener() {
                @Override
                public void onDownloadStart() {
                    showLoadingDialog();
                }

                @Override
                public void onDownloadComplete() {
                    dismissLoadingDialog();
                    ToastUtil.showToast(GetResourceUtil.getString(R.string.download_success));
                }

                @Override
                public void onDownloadError(String errorMsg) {
                    dismissLoadingDialog();
                    ToastUtil.showToast(GetResourceUtil.getString(R.string.download_fail));
                }
            });
        }
    }

    /**
     * On success the row becomes praised, its temporary praise count rises by one and its dislike
     * flag is set to "0", because praise and dislike exclude each other. The row is then redrawn
     * at index.
     */
    private void dynamicGiveUp(DynamicExBean dynamicBean, int index) {
        showLoadingDialog();
        mViewModel.dynamicGiveup(dynamicBean.getDynamicId()).observe(this, new Observer<Resource<BuyStatusBean>>() {
            @Override
            public void onChanged(@Nullable Resource<BuyStatusBean> resource) {
                if (resource == null || resource.status == -26) {
                    return;
                }
                // The loading dialog opened before the request stays up until the first
                // non-pending result, whether it succeeds or fails.
                dismissLoadingDialog();
                if (resource.status == 200 && resource.data != null) {
                    dynamicBean.setIsPraise("1");
                    dynamicBean.addTmpPraiseCount();
                    dynamicBean.setIscai("0");
                    mAdapter.notifyItemChanged(index);
                    ToastUtil.showToast(resource.data.getMsg());
                } else {
                    ToastUtil.showToast(resource.msg);
                }
            }
        });
    }

    /**
     * Example: a praised row with a count of 10 that is disliked ends with praise "0", a count of
     * 9 and cai "1". A row that was not praised keeps its count.
     */
    private void dynamicGivedown(DynamicExBean dynamicBean, int index) {
        showLoadingDialog();
        mViewModel.dynamicGivedown(dynamicBean.getDynamicId()).observe(this, new Observer<Resource<BuyStatusBean>>() {
            @Override
            public void onChanged(@Nullable Resource<BuyStatusBean> resource) {
                if (resource == null || resource.status == -26) {
                    return;
                }
                dismissLoadingDialog();
                if (resource.status == 200 && resource.data != null) {
                    //因为赞踩状态是互斥的，当原先是点赞，点踩，需要点赞数减少
                    if ("1".equals(dynamicBean.getIsPraise())) {
                        dynamicBean.setIsPraise("0");
                        dynamicBean.delTmpPraiseCount();
                    }
                    dynamicBean.setIscai("1");
                    mAdapter.notifyItemChanged(index);
                    ToastUtil.showToast(resource.data.getMsg());
                } else {
                    ToastUtil.showToast(resource.msg);
                }
            }
        });
    }

    /**
     * Cancels praise: the flag becomes "0" and the temporary count drops by one, while the dislike
     * flag is left unchanged.
     */
    private void dynamicGiveUpClose(DynamicExBean dynamicBean, int index) {
        showLoadingDialog();
        mViewModel.dynamicGiveupClose(dynamicBean.getDynamicId()).observe(this, new Observer<Resource<BuyStatusBean>>() {
            @Override
            public void onChanged(@Nullable Resource<BuyStatusBean> resource) {
                if (resource == null || resource.status == -26) {
                    return;
                }
                dismissLoadingDialog();
                if (resource.status == 200 && resource.data != null) {
                    dynamicBean.setIsPraise("0");
                    dynamicBean.delTmpPraiseCount();
                    mAdapter.notifyItemChanged(index);
                    ToastUtil.showToast(resource.data.getMsg());
                } else {
                    ToastUtil.showToast(resource.msg);
                }
            }
        });
    }

    /**
     * Cancels a dislike. No count changes, since only praise has a counter on the bean here.
     */
    private void dynamicGivedownClose(DynamicExBean dynamicBean, int index) {
        showLoadingDialog();
        mViewModel.dynamicGivedownClose(dynamicBean.getDynamicId()).observe(this, new Observer<Resource<BuyStatusBean>>() {
            @Override
            public void onChanged(@Nullable Resource<BuyStatusBean> resource) {
                if (resource == null || resource.status == -26) {
                    return;
                }
                dismissLoadingDialog();
                if (resource.status == 200 && resource.data != null) {
                    dynamicBean.setIscai("0");
                    mAdapter.notifyItemChanged(index);
                    ToastUtil.showToast(resource.data.getMsg());
                } else {
                    ToastUtil.showToast(resource.msg);
                }
            }
        });
    }

    /**
     * 举报
     */
    private void report(DynamicExBean bean) {
        // A success shows the server's message and a failure shows the resource message. The row
        // itself is neither changed nor removed.
        showLoadingDialog();
        mViewModel.reportDynamic(bean.getDynamicId()).observe(this, new Observer<Resource<BuyStatusBean>>() {
            @Override
            public void onChanged(@Nullable Resource<BuyStatusBean> resource) {
                if (resource == null || resource.status == -26) {
                    return;
                }
                dismissLoadingDialog();
                if (resource.status == 200 && resource.data != null) {
                    ToastUtil.showToast(resource.data.getMsg());
                } else {
                    ToastUtil.showToast(resource.msg);
                }
            }
        });
    }

    /**
     * A share counts only when the response data's status is "1". A 200 carrying any other status
     * falls to the else branch and shows resource.msg.
     */
    private void shareNumUp(DynamicExBean bean, int index) {
        if (bean == null) {
            return;
        }
        mViewModel.shareNumUp(bean.getDynamicId()).observe(this, new Observer<Resource<BuyStatusBean>>() {
            @Override
            public void onChanged(@Nullable Resource<BuyStatusBean> resource) {
                if (resource == null || resource.status == -26) {
                    return;
                }
                if (resource.status == 200 && resource.data != null && resource.data.getStatus().equals("1")) {
                    bean.addShareNum();
                    mAdapter.notifyItemChanged(index);
                    ToastUtil.showToast(resource.data.getMsg());
                } else {
                    ToastUtil.showToast(resource.msg);
                }
            }
        });
    }

    @Subscribe
    public void handlerDynamic(BusDynamicHandlerBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.listIndex >= 0 && bean.listIndex < mAdapter.getLists().size()) {
            DynamicExBean dynamicBean = (DynamicExBean) mAdapter.getLists().get(bean.listIndex);
            if (dynamicBean == null) {
                return;
            }
            if (!dynamicBean.getDynamicId().equals(bean.dynamicId)) {
                return;
            }
            // -1: deleted, 1: praise cancelled, 2: praised, 3: followed, 4: unfollowed
            if (bean.handlerType == BusDynamicHandlerBean.HANDLER_DEL) {
                // Deletion goes through the adapter, which removes the row. All other types edit
                // the bean in place and redraw it.
                mAdapter.delDynamic(bean.listIndex);
            } else {
                // Handler types not listed here fall through the switch and do nothing.
                switch (bean.handlerType) {
                    case BusDynamicHandlerBean.HANDLER_CANCEL_PRAISE:
                        dynamicBean.setIsPraise("0");
                        dynamicBean.delTmpPraiseCount();
                        mAdapter.notifyItemChanged(bean.listIndex);
                        break;
                    case BusDynamicHandlerBean.HANDLER_PRAISE:
                        dynamicBean.setIsPraise("1");
                        dynamicBean.addTmpPraiseCount();
                        mAdapter.notifyItemChanged(bean.listIndex);
                        break;
                    case BusDynamicHandlerBean.HANDLER_ATTENTION:
                        dynamicBean.setIsFans("1");
                        mAdapter.notifyItemChanged(bean.listIndex);
                        break;
                    case BusDynamicHandlerBean.HANDLER_CANCEL_ATTENTION:
                        dynamicBean.setIsFans("0");
                        mAdapter.notifyItemChanged(bean.listIndex);
                        break;
                }
            }
        }
    }

    @Subscribe
    public void updateDynamicBean(BusDynamicBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.lastIndex >= 0 && bean.lastIndex < mAdapter.getLists().size()) {
            int type = bean.type;
            DynamicExBean dynamicBean = (DynamicExBean) mAdapter.getLists().get(bean.lastIndex);
            // 1: scroll to item, 2: collected, 3: collection cancelled, 4: reload item
            switch (type) {
                case BusDynamicBean.HANDLER_COllECT:
                    // The collect flags change without notifyItemChanged, so the row shows the new
                    // state the next time it is bound.
                    dynamicBean.setIscollect("1");
                    break;
                case BusDynamicBean.HANDLER_CANCEL_COLLECT:
                    dynamicBean.setIscollect("0");
                    break;
                case BusDynamicBean.HANDLER_REFRESH_COMMENT:
                    // Fetches the post again and copies only its comment count into the row.
                    updateDynamicItem(dynamicBean, bean.lastIndex);
                    break;
                case BusDynamicBean.HANDLER_TO_POSITION:
                    int lastIndex = bean.lastIndex;
                    try {
                        mRecyclerView.scrollToPosition(lastIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Only a 200 with data updates the temporary comment count and redraws the row at index.
     * Failures leave the row as it is and show no message.
     */
    private void updateDynamicItem(DynamicExBean dynamicBean, int index) {
        mViewModel.getDynamicInfo(dynamicBean.getDynamicId()).observe(this, new Observer<Resource<DataDynamicInfoBean<DynamicExBean>>>() {
            @Override
            public void onChanged(@Nullable Resource<DataDynamicInfoBean<DynamicExBean>> resource) {
                if (resource == null || resource.status == -26) {
                    return;
                }
                if (resource.status == 200 && resource.data != null) {
                    DynamicExBean dynamicBean1 = resource.data.getDynamicBean();
                    dynamicBean.setTmpCommentCount(dynamicBean1.getCommentCount());
                    mAdapter.notifyItemChanged(index);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to a destroyed activity, matching the register call
        // in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops all players and turns off autoplay so that nothing starts while the screen is
        // hidden; onResume turns autoplay back on.
        Jzvd.releaseAllVideos();
        MyJzvdStd.AUTOPLAY = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyJzvdStd.AUTOPLAY = true;
    }
}
