/*
 * Shows a single-column feed of posts for one mode string, loaded page by page through
 * DynamicViewModel and drawn by NewDynamicAdapter. The fragment is the adapter's listener: like,
 * dislike, share, the more-options menu and video completion each start a view-model request and
 * observe its LiveData. On status 200 the callback changes the item in place and notifies its row.
 * EventBus events posted elsewhere can delete, change, scroll to or refresh items by list index,
 * between registration in onCreate and unregistration in onDestroy. Video playback follows
 * visibility: the static AUTOPLAY flag is switched, and every player is released when the page is
 * hidden or paused, or when the playing row scrolls away.
 */
package com.raltedex.xiuxiulive.ui.newDynamic;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.DynamicBean;
import com.alrovo.lib_model.model.ShareBean;
import com.alrovo.lib_model.model.busdata.BusDynamicHandlerBean;
import com.alrovo.lib_model.model.busdata.BusDynamicRefreshBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.NewDynamicAdapter;
import com.raltedex.xiuxiulive.model.BusDynamicBean;
import com.raltedex.xiuxiulive.model.DynamicExBean;
import com.raltedex.xiuxiulive.model.WebUrlExBean;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.ui.dialog.DynamicShareDialog;
import com.raltedex.xiuxiulive.ui.dynamic.DynamicViewModel;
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
 * 动态列表
 */
public class NewDynamicListFragment extends BaseFragment<DynamicViewModel>
        implements SwipeRefreshLayout.OnRefreshListener, LoadMoreAdapter.OnLoadingMoreListener, NewDynamicAdapter.OnNewDynamicListListener {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Owns the list data; every index-based event handler checks the index against
     * mAdapter.getLists().size() before it casts the element to DynamicExBean.
     */
    private NewDynamicAdapter mAdapter;

    /**
     * 当前动态模式
     */
    private String mMode;

    /**
     * The mode goes under the "mode" argument key, which onCreate reads back.
     */
    public static NewDynamicListFragment newInstance(String mode) {
        Bundle args = new Bundle();
        args.putString("mode", mode);
        NewDynamicListFragment fragment = new NewDynamicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MyJzvdStd.AUTOPLAY = true;
        } else {
            Jzvd.releaseAllVideos();
            MyJzvdStd.AUTOPLAY = false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregister in onDestroy, so the @Subscribe methods can
        // receive events for the whole fragment lifetime, not only while it is visible.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            // A missing key gives "all"; with no arguments at all mMode stays null and is passed
            // to the view model as is.
            mMode = getArguments().getString("mode", "all");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_swp_recycler;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mRecyclerView = view.findViewById(R.id.common_recycler);
        mSwipeRefreshLayout = view.findViewById(R.id.common_swp);

        // A staggered layout with a span count of 1 lays the feed out as one vertical column.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new NewDynamicAdapter(mActivity, this);
        // This layout is what showNotDataView in setAData displays when the first load returns
        // nothing.
        mAdapter.setNotDataViewId(R.layout.layout_empty_msg);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new FeedScrollListener());
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // 正在播放的视频项移出屏幕且未全屏时释放播放器
                Jzvd videoView = view.findViewById(R.id.adapter_new_dynamic_video);
                // Rows without a video view return null here and are skipped.
                if (videoView != null
                        && videoView.jzDataSource != null
                        && videoView.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
                    Jzvd currentJzvd = JzvdMgr.getCurrentJzvd();
                    // The release is skipped while the current player's currentScreen is 2, even
                    // if its row has scrolled off.
                    if (currentJzvd != null && currentJzvd.currentScreen != 2) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }

        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The view model is scoped to this fragment, and the mode is set before any request so
        // that getHomeDynamic uses it.
        mViewModel = ViewModelProviders.of(this).get(DynamicViewModel.class);
        mViewModel.setMode(mMode);
        mAdapter.setIsLoading(true);
        mAdapter.addLoadingMoreListener(this);
        mAdapter.setOnNewDynamicListListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Posting waits until the layout is attached so the spinner can show; setRefreshing(true)
        // does not call the listener, so onRefresh is called explicitly to start the first load.
        mSwipeRefreshLayout.post(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        });
    }

    @Override
    public void onRefresh() {
        observeData(true);
    }

    @Override
    public void loadMore() {
        observeData(false);
    }

    @Override
    public void praiseDynamic(DynamicExBean mItem, int position) {
        if (mItem != null) {
            if ("1".equals(mItem.getIsPraise())) {
                this.dynamicGiveUpClose(mItem, position);
            } else {
                this.dynamicGiveUp(mItem, position);
            }
        }
    }

    @Override
    public void dislikeDynamic(DynamicExBean mItem, int position) {
        if (mItem != null) {
            if ("1".equals(mItem.getIsCai())) {
                this.dynamicGivedownClose(mItem, position);
            } else {
                this.dynamicGivedown(mItem, position);
            }
        }
    }

    @Override
    public void shareDynamic(DynamicExBean mItem, int index) {
        WebUrlExBean mWebUrlBean = WebUrlExBean.getWebUrlBean(SpUtil.getConfigString("WebUrl"));
        if (mWebUrlBean != null) {
            if (mWebUrlBean.getDtfShareUrl() == null || TextUtils.isEmpty(mWebUrlBean.getDtfShareUrl().getUrl())) {
                return;
            }
            String shareUrl = mWebUrlBean.getDtfShareUrl().getUrl() + mItem.getDynamicId();
            ShareBean shareBean = new ShareBean("嗅嗅 - 开启一万种可能", "嗅嗅 - 开启一万种可能 更多精彩等你发现", shareUrl);
            DynamicShareDialog shareDialog = new DynamicShareDialog(mActivity);
            shareDialog.setShareBean(shareBean);
            shareDialog.setDynamicBean(mItem);
            shareDialog.setShareListner(new DynamicShareDialog.DynamicShareListener() {
                @Override
                public void onSharedComplete(DynamicExBean mDynamicBean) {
                    shareNumUp(mDynamicBean, index);
                }

                @Override
                public void onReportDynamic(DynamicExBean mDynamicBean) {
                    report(mDynamicBean);
                }

                @Override
                public void onDownloadDynamic(DynamicExBean mDynamicBean) {
                    downloadDynamic(mDynamicBean);
                }
            });
            shareDialog.show();
        }
    }


    /**
     * 下载动态内容(视频/图片)
     */

    private void downloadDynamic(DynamicExBean dynamicBean) {
        // Videos download from their single address, everything else as the image list; an empty
        // address or an empty list returns before any dialog is shown.
        if (dynamicBean.isVideo()) {
            //保存视频到本地
            if (dynamicBean.getVideoAddress() == null || TextUtils.isEmpty(dynamicBean.getVideoAddress()))
                return;
            DownloadUtils.downloadVideo(dynamicBean.getVideoAddress(), new OnDownloadListener() {
                @Override
                public void onDownloadStart() {
                    showLoadingDialog(false);
                }

                @Override
                public void onDownloadComplete() {
                    // The video completion and error callbacks post to the UI thread before
                    // touching the dialog and toast, while onDownloadStart calls showLoadingDialog
                    // directly.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            ToastUtil.showToast(GetResourceUtil.getString(R.string.download_success));
                        }
                    });
                }

                @Override
                public void onDownloadError(String msg) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            ToastUtil.showToast(GetResourceUtil.getString(R.string.download_fail));
                        }
                    });
                }
            });

        } else {
            if (dynamicBean.getImgs() == null || dynamicBean.getImgs().isEmpty()) {
                return;
            }
            //保存多张图片
            DownloadUtils.downloadImg(mActivity,
                    dynamicBean.getImgs(),
                    new OnDownloadListener() {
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
                        public void onDownloadError(String msg) {
                            dismissLoadingDialog();
                            ToastUtil.showToast(GetResourceUtil.getString(R.string.download_fail));
                        }
                    });

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyJzvdStd.AUTOPLAY = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
        MyJzvdStd.AUTOPLAY = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void moreOperate(DynamicExBean itemDynamicBean, int position) {
        if (itemDynamicBean == null)
            return;
        String[] arr;
        if (itemDynamicBean.getUserId().equals(App.getUserBean().getUserId())) {
            arr = new String[]{GetResourceUtil.getString(R.string.report), GetResourceUtil.getString(R.string.black), GetResourceUtil.getString(R.string.del)};
        } else {
            arr = new String[]{GetResourceUtil.getString(R.string.report), GetResourceUtil.getString(R.string.black)};
        }
        new AlertDialog.Builder(mActivity)
                .setItems(arr, (dialog, which) -> {
                    if (GetResourceUtil.getString(R.string.report).equals(arr[which])) {
                        report(itemDynamicBean);
                    } else if (GetResourceUtil.getString(R.string.del).equals(arr[which])) {
                        del(itemDynamicBean, position);
                    } else if (GetResourceUtil.getString(R.string.black).equals(arr[which])) {
                        blackDynamic(itemDynamicBean, position);
                    }
                })
                .setPositiveButton(GetResourceUtil.getString(R.string.cancel), null)
                .create()
                .show();
    }

    @Override
    public void onVideoComplete(DynamicExBean mItem, int position) {
        mViewModel.addWatchNum(mItem.getDynamicId()).observe(this, resource -> {
            if (resource == null || resource.status == -26) return;
            if (resource.status != 200 || resource.data == null) {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    @Override
    public void onShareComplete(DynamicExBean mItem, int position) {
        this.shareNumUp(mItem, position);
    }

    private void dynamicGiveUp(DynamicExBean mItem, int position) {
        // The liked state, the temporary like count and the cleared dislike flag change only after
        // a successful response, so like and dislike never end up set together on this row.
        this.showLoadingDialog();
        mViewModel.dynamicGiveup(mItem.getDynamicId()).observe(this, resource -> {
            // A null resource or status -26 returns before dismissLoadingDialog, so the dialog
            // stays up for that emission; every request below follows the same pattern.
            if (resource == null || resource.status == -26) return;
            this.dismissLoadingDialog();
            if (resource.status == 200 && resource.data != null) {
                mItem.setIsPraise("1");
                mItem.addTmpPraiseCount();
                mItem.setIscai("0");
                mAdapter.notifyItemChanged(position);
                ToastUtil.showToast(resource.data.getMsg());
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    private void dynamicGivedown(DynamicExBean mItem, int position) {
        // A successful dislike also removes an existing like and takes one off the temporary like
        // count before setting the dislike flag.
        this.showLoadingDialog();
        mViewModel.dynamicGivedown(mItem.getDynamicId()).observe(this, resource -> {
            if (resource == null || resource.status == -26) return;
            this.dismissLoadingDialog();
            if (resource.status == 200 && resource.data != null) {
                if ("1".equals(mItem.getIsPraise())) {
                    mItem.setIsPraise("0");
                    mItem.delTmpPraiseCount();
                }
                mItem.setIscai("1");
                mAdapter.notifyItemChanged(position);
                ToastUtil.showToast(resource.data.getMsg());
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    private void dynamicGiveUpClose(DynamicExBean mItem, int position) {
        // Cancelling a like lowers the temporary count by one and leaves the dislike flag as it
        // is.
        this.showLoadingDialog();
        mViewModel.dynamicGiveupClose(mItem.getDynamicId()).observe(this, resource -> {
            if (resource == null || resource.status == -26) return;
            this.dismissLoadingDialog();
            if (resource.status == 200 && resource.data != null) {
                mItem.setIsPraise("0");
                mItem.delTmpPraiseCount();
                mAdapter.notifyItemChanged(position);
                ToastUtil.showToast(resource.data.getMsg());
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    private void dynamicGivedownClose(DynamicExBean mItem, int position) {
        // Cancelling a dislike only clears the flag; no count is kept for dislikes here.
        this.showLoadingDialog();
        mViewModel.dynamicGivedownClose(mItem.getDynamicId()).observe(this, resource -> {
            if (resource == null || resource.status == -26) return;
            this.dismissLoadingDialog();
            if (resource.status == 200 && resource.data != null) {
                mItem.setIscai("0");
                mAdapter.notifyItemChanged(position);
                ToastUtil.showToast(resource.data.getMsg());
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    private void observeData(boolean isRefresh) {
        // The spinner and the adapter's loading state are reset on every non-ignored response,
        // success or failure. A last page of 0 means no page has been recorded; the first
        // successful response then stores its pageNum and is treated as the first page. On failure
        // the view model's setLastPage() runs and the adapter shows its load-failure state.
        mAdapter.setIsLoading(true);
        mViewModel.getHomeDynamic(isRefresh).observe(this, resource -> {
            if (resource == null || resource.status == -26) return;
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.setIsLoading(false);
            if (resource.status == 200 && resource.data != null) {
                boolean isFirstPager = false; //用来判断是否是第一页
                if (mViewModel.getLastPage() == 0) {
                    mViewModel.setLastPage(resource.data.getPageNum());
                    isFirstPager = true;
                }
                this.setAData(resource.data.getList(), isRefresh, isFirstPager);
            } else {
                mViewModel.setLastPage();
                mAdapter.setLoadingFail();
            }
        });
    }

    private void praise(DynamicBean mItem, int position) {
        // Works on the plain DynamicBean: liking sets the flag and raises the stored count, while
        // unliking only clears the flag and leaves the count as it was.
        if (!mItem.getIsPraise().equals("1")) {
            mItem.setIsPraise("1");
            mItem.addPraiseCount();
        } else {
            mItem.setIsPraise("0");
        }
        mAdapter.notifyItemChanged(position);
    }

    private void del(DynamicBean mItem, int position) {
        // The row is removed only when the response data's status is "1"; any other status shows
        // the server message and keeps the row, and a 200 response with null data shows nothing.
        this.showLoadingDialog();
        mViewModel.delDynamic(mItem.getDynamicId()).observe(this, resource -> {
            if (resource == null || resource.status == -26) return;
            this.dismissLoadingDialog();
            if (resource.status == 200) {
                if (resource.data != null && resource.data.getStatus().equals("1")) {
                    mAdapter.delDynamic(position);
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
     * 举报
     */
    private void report(DynamicExBean mItem) {
        // A report changes no item state; the outcome is shown only as a toast.
        this.showLoadingDialog();
        mViewModel.reportDynamic(mItem.getDynamicId()).observe(this, resource -> {
            if (resource == null || resource.status == -26) return;
            this.dismissLoadingDialog();
            if (resource.status == 200 && resource.data != null) {
                ToastUtil.showToast(resource.data.getMsg());
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    private void blackDynamic(DynamicBean mItem, int position) {
        // Blocks by the post's user id, but only the row at position is removed; other rows by the
        // same user stay until the next load.
        this.showLoadingDialog();
        mViewModel.blackDynamic(mItem.getUserId()).observe(this, resource -> {
            if (resource == null || resource.status == -26) return;
            this.dismissLoadingDialog();
            if (resource.status == 200) {
                if (resource.data != null && resource.data.getStatus().equals("1")) {
                    mAdapter.delDynamic(position);
                    ToastUtil.showToast(resource.data.getMsg());
                } else if (resource.data != null) {
                    ToastUtil.showToast(resource.data.getMsg());
                }
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    private void shareNumUp(DynamicExBean mItem, int position) {
        // The share count rises only when the response data's status is "1"; otherwise
        // resource.msg is shown, even on a 200 response.
        if (mItem == null)
            return;
        mViewModel.shareNumUp(mItem.getDynamicId()).observe(this, resource -> {
            if (resource == null || resource.status == -26) return;
            if (resource.status == 200 && resource.data != null && resource.data.getStatus().equals("1")) {
                mItem.addShareNum();
                mAdapter.notifyItemChanged(position);
                ToastUtil.showToast(resource.data.getMsg());
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    private void setAData(List<DynamicExBean> list, boolean isRefresh, boolean isFirstPager) {
        // An empty or null page shows the empty view when the adapter holds nothing yet, and the
        // no-more-data footer otherwise. A non-empty page goes to addData with the refresh flag.
        // The jump to position 14 happens only when isRefresh is true and getLastPage() was
        // already nonzero when the response arrived; the very first load, where it was 0, never
        // scrolls.
        if (list == null || list.isEmpty()) {
            if (mAdapter.getLists().isEmpty()) {
                mAdapter.showNotDataView();
            } else {
                mAdapter.setNotMoreData();
            }
        } else {
            mAdapter.addData(list, isRefresh);
            if (isRefresh && !isFirstPager) {
                mRecyclerView.scrollToPosition(14);
            }
        }
    }

    @Subscribe
    public void handlerDynamic(BusDynamicHandlerBean mBean) {
        if (mBean == null) {
            return;
        }
        if (mBean.listIndex < 0 || mBean.listIndex >= mAdapter.getLists().size()) {
            return;
        }
        DynamicExBean dynamicBean = (DynamicExBean) mAdapter.getLists().get(mBean.listIndex);
        if (dynamicBean == null)
            return;

        if (!dynamicBean.getDynamicId().equals(mBean.dynamicId)) {
            return;
        }

        // Deletion is handled before the switch and returns early, because after delDynamic the
        // index no longer points at this item.
        if (mBean.handlerType == BusDynamicHandlerBean.HANDLER_DEL) { //删除
            mAdapter.delDynamic(mBean.listIndex);
            return;
        }

        switch (mBean.handlerType) {
            // Like events from other screens change only the temporary count and flag locally; no
            // request is sent from here.
            case BusDynamicHandlerBean.HANDLER_CANCEL_PRAISE://取消点赞
                dynamicBean.setIsPraise("0");
                dynamicBean.delTmpPraiseCount();
                mAdapter.notifyItemChanged(mBean.listIndex);
                break;
            case BusDynamicHandlerBean.HANDLER_PRAISE: //点赞
                dynamicBean.setIsPraise("1");
                dynamicBean.addTmpPraiseCount();
                mAdapter.notifyItemChanged(mBean.listIndex);
                break;
            case BusDynamicHandlerBean.HANDLER_ATTENTION: //关注用户
                dynamicBean.setIsFans("1");
                mAdapter.notifyItemChanged(mBean.listIndex);
                break;
            case BusDynamicHandlerBean.HANDLER_CANCEL_ATTENTION: //取消关注
                dynamicBean.setIsFans("0");
                mAdapter.notifyItemChanged(mBean.listIndex);
                break;
            default:
                break;
        }
    }


    /**
     * 当前动态列表刷新
     */
    @Subscribe
    public void refreshDynamic(BusDynamicRefreshBean bean) {
        // Scrolls to the top and starts the same reload as pull-to-refresh; any exception is
        // printed and swallowed.
        try {
            mRecyclerView.scrollToPosition(0);
            onRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新动态信息
     */
    @Subscribe
    public void updateDynamicBean(BusDynamicBean bean) {
        // Only the index is checked here; unlike handlerDynamic, the item at that index is not
        // compared by dynamic id.
        if (bean == null)
            return;
        if (bean.lastIndex < 0 || bean.lastIndex >= mAdapter.getLists().size()) {
            return;
        }
        int type = bean.type;
        DynamicExBean itemBean = (DynamicExBean) mAdapter.getLists().get(bean.lastIndex);
        // Types not listed here are ignored, and the collect cases set the flag without notifying
        // the adapter.
        switch (type) {
            case BusDynamicBean.HANDLER_TO_POSITION:
                int position = bean.lastIndex;
                try {
                    mRecyclerView.scrollToPosition(position); //滚动到该动态的位置
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BusDynamicBean.HANDLER_COllECT: //收藏
                itemBean.setIscollect("1");
                break;
            case BusDynamicBean.HANDLER_CANCEL_COLLECT: //取消收藏
                itemBean.setIscollect("0");
                break;
            case BusDynamicBean.HANDLER_REFRESH_COMMENT: //更新评论数量
                this.updateDynamicItem(itemBean, bean.lastIndex);
                break;
        }
    }

    /**
     * 更新评论数量
     */
    private void updateDynamicItem(DynamicExBean dynamicBean, int position) {
        // Fetches the post again and copies only its comment count into the temporary field;
        // ignored or failed responses leave the row unchanged and show no toast.
        mViewModel.getDynamicInfo(dynamicBean.getDynamicId())
                .observe(this, resource -> {
                    if (resource == null || resource.status == -26) return;
                    if (resource.status == 200 && resource.data != null) {
                        dynamicBean.setTmpCommentCount(resource.data.getDynamicBean().getCommentCount());
                        mAdapter.notifyItemChanged(position);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Unregistering here ends event delivery that began in onCreate.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
