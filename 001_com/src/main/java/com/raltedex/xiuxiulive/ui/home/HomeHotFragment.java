/*
 * Drives the home hot tab: a two-column staggered grid filled by three separate requests (banners,
 * recommended users and a paged hot list), plus a notice dialog requested once at setup.
 * Pull-to-refresh, and a refresh posted right after setup, reset the view model's page counter and
 * request all three again. Reaching the list end asks only for the next hot page. Loaded hot users
 * live in the view model's list, which the adapter reads directly, so every change is followed by
 * an adapter notification. Bus events, which carry follow requests, arrive only between onStart
 * and onStop.
 */
package com.raltedex.xiuxiulive.ui.home;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.lib_base.utils.SizeUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.HomeUserBean;
import com.alrovo.lib_model.model.busdata.BusHomeAttentionUserBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.CommonViewHolder;
import com.raltedex.xiuxiulive.adapter.HomeHotFragmentAdapter;
import com.raltedex.xiuxiulive.model.BannerExBean;
import com.raltedex.xiuxiulive.model.HomeUserExBean;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.ui.dialog.NoticeDialog;
import com.raltedex.xiuxiulive.ui.live.audience.WatchLiveActivity;
import com.raltedex.xiuxiulive.utils.OnEnterWacthLive;
import com.raltedex.xiuxiulive.widget.GridItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页——热门
 */

public class HomeHotFragment extends BaseFragment<HomeHotViewModel> implements LoadMoreAdapter.OnLoadingMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mHotRecycler;
    private HomeHotFragmentAdapter mAdapter;
    /**
     * True while a banner request is outstanding, so overlapping refreshes don't start a second
     * one; cleared when a response other than status -26 arrives.
     */
    private boolean mLoadBanner;
    /**
     * Same guard as mLoadBanner, for the recommended-users request.
     */
    private boolean mLoadRecommend;


    public HomeHotFragment() {
    }

    public static HomeHotFragment newInstance() {
        HomeHotFragment fragment = new HomeHotFragment();
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.common_swp);
        mHotRecycler = (RecyclerView) view.findViewById(R.id.common_recycler);

        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData(Bundle saveInstanceState) {
        super.initData(saveInstanceState);
        // Scoped to this fragment, so the hot list and page counter outlive configuration changes.
        mViewModel = ViewModelProviders.of(this).get(HomeHotViewModel.class);
        observeDeclare();
        // Must run before the posted refresh, because every response handler writes to mAdapter.
        initAdapter();
        // Posted so it runs after layout and the spinner can show; setRefreshing(true) does not
        // call the listener, so onRefresh is called explicitly.
        mSwipeRefreshLayout.post(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        });
    }

    @Override
    public void onRefresh() {
        // Reset before observeHotData because getHotData pre-increments, so this refresh requests
        // page 1.
        mViewModel.setFirstPage();

        observeBannerData();
        observeCommendData();
        observeHotData(true);
    }

    private void initAdapter() {
        mAdapter = new HomeHotFragmentAdapter(mActivity);
        mAdapter.setFragment(this);
        // The adapter gets the view model's own list instance, and setHotData changes it in place.
        mAdapter.setHotList(mViewModel.getBottomUsers());
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mHotRecycler.setLayoutManager(layoutManager);
        mHotRecycler.addItemDecoration(new GridItemDecoration(2, SizeUtil.dip2px(10), SizeUtil.dip2px(7), CommonViewHolder.AnchorViewHolder.class.getSimpleName()));
        mHotRecycler.setAdapter(mAdapter);
        mAdapter.setIsLoading(true);
        mAdapter.addLoadingMoreListener(this);
        mAdapter.setOnEnterWacthLive(new OnEnterWacthLive() {
            @Override
            public void checkLiveStatus(HomeUserBean bean) {
                checkStatus(bean);
            }
        });
    }

    /**
     * Opens the watch screen only on status 200 with non-null data; any other status dismisses the
     * loading dialog and toasts the server message, and -26 is ignored.
     */
    private void checkStatus(HomeUserBean bean) {
        mViewModel.checkLiveStatus(bean.getUserId()).observe(this, resource -> {
            if (resource == null || resource.status == -26) {
                return;
            }
            if (resource.status == 200 && resource.data != null) {
                WatchLiveActivity.startActivity(mActivity, bean.getUserId());
            } else {
                dismissLoadingDialog();
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    private void observeDeclare() {
        mViewModel.getDeclare().observe(this, resource -> {
            if (resource == null || resource.status == -26) {
                return;
            }
            // The dialog needs a 200 response, a payload whose string form is non-empty, and an
            // inner status of 2.
            if (resource.status == 200 && resource.data != null && resource.data.getData() != null && !TextUtils.isEmpty(resource.data.getData().toString()) && resource.data.getStatus() == 2) {
                try {
                    // fastjson turns the payload into a JSONObject. If the cast fails or "content"
                    // is absent, replaceAll throws, the exception is swallowed, and no dialog
                    // appears.
                    JSONObject jsonObject = (JSONObject) JSONObject.toJSON(resource.data.getData());
                    noticeTitle = jsonObject.getString("title");
                    noticeContent = jsonObject.getString("content");
                    // Removes literal "<br />" tags so the dialog shows plain text.
                    noticeContent = noticeContent.replaceAll("<br />", "");
                    NoticeDialog.newInstance(noticeTitle, noticeContent).showDialog(mActivity);
                } catch (Exception e) {
                }
            }
        });
    }

    private void observeBannerData() {
        if (mLoadBanner) {
            return;
        }
        mLoadBanner = true;
        mViewModel.getBannerData().observe(this, resource -> {
            if (resource == null || resource.status == -26) {
                return;
            }
            // Cleared before the status check, so a failed banner response still lets the next
            // refresh try again.
            mLoadBanner = false;
            if (resource.status == 200) {
                setRollData(resource.data.getList());
            }
        });
    }

    /**
     * A null list leaves the banners already shown in place.
     */
    private void setRollData(List<BannerExBean> data) {
        if (data == null) {
            return;
        }
        mAdapter.setBannerList(data);
    }

    private void observeCommendData() {
        if (mLoadRecommend) {
            return;
        }
        mLoadRecommend = true;
        mViewModel.getCommendData().observe(this, resource -> {
            if (resource == null || resource.status == -26) {
                return;
            }
            mLoadRecommend = false;
            if (resource.status == 200) {
                setCommendData(resource.data.getList());
            }
        });
    }

    private void setCommendData(List<HomeUserExBean> data) {
        if (data == null) {
            return;
        }
        mAdapter.setRecommendList(data);
    }


    /**
     * isRefresh decides whether the page replaces the list or is appended to it. On a non-200
     * response, setLastPage undoes getHotData's increment: if page 3 fails, the counter drops back
     * to 2 and the next loadMore asks for 3 again.
     */
    private void observeHotData(boolean isRefresh) {
        mAdapter.setIsLoading(true);
        mViewModel.getHotData().observe(this, resource -> {
            if (resource == null || resource.status == -26) {
                return;
            }
            mAdapter.setIsLoading(false);
            // The spinner is stopped for load-more results as well as refresh results, so a pull
            // followed by a scroll cannot leave it spinning.
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            if (resource.status == 200) {
                setHotData(resource.data.getList(), isRefresh);
            } else {
                mViewModel.setLastPage();
                mAdapter.setLoadingFail();
            }
        });
    }

    /**
     * A null list changes nothing, not even on refresh, so the previous users stay.
     */
    private void setHotData(List<HomeUserExBean> data, boolean isRefresh) {
        if (data == null) {
            return;
        }
        if (isRefresh) {
            // Cleared before the new page is added, so a refresh replaces the list;
            // notifyDataSetChanged brings the adapter in line with the emptied list before the
            // insert notification.
            mViewModel.getBottomUsers().clear();
            mAdapter.notifyDataSetChanged();
        }
        // An empty page marks the end of data, whether or not the list already holds users.
        if (data.isEmpty()) {
            if (mViewModel.getBottomUsers().isEmpty()) {
                mAdapter.setNotMoreData();
            } else {
                mAdapter.setNotMoreData();
            }
        } else {
            mViewModel.getBottomUsers().addAll(data);
            // The range is counted back from the item count after adding: with 25 items and 10 new
            // users, items 15 to 24 are reported as inserted.
            mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - data.size(), data.size());
            mAdapter.setLoadingSuccess();
        }
    }

    /**
     * Runs when a follow event is posted on the bus. It shows a loading dialog and calls the
     * follow endpoint; on success it prefers the message in the response data and falls back to
     * the resource message.
     */
    @Subscribe
    public void attentionUser(BusHomeAttentionUserBean data) {
        if (data == null) {
            return;
        }

        showLoadingDialog();
        mViewModel.attentionUser(data.mUserId).observe(this, resource -> {
            if (resource == null || resource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (resource.status == 200) {
                ToastUtil.showToast(resource.data != null ? resource.data.getMsg() : resource.msg);
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * Set only in observeDeclare, from the latest notice shown.
     */
    private String noticeTitle;
    private String noticeContent;

    @Override
    protected int getLayoutId() {
        return R.layout.common_swp_recycler;
    }

    @Override
    public void loadMore() {
        observeHotData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop. EventBus rejects a second registration of the same
        // subscriber, so each onStart must follow an unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
