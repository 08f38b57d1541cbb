/*
 * Shows one dynamic post with its paged comments. It lets the user comment or reply, praise,
 * follow the author, report or delete the post, and fades in a compact author header as the list
 * scrolls. The post arrives as a parcelable extra and is kept in DynamicDetailsViewModel together
 * with its index in the list it was opened from. Every server call goes through that view model
 * and is observed as LiveData, and results are written back into the held bean and redrawn at
 * adapter row 0. Successful praise, follow and delete are posted on EventBus with the list index
 * and dynamic id, and handlerDynamic applies matching events from other screens to this post.
 * Registration with EventBus happens in onStop, and it is dropped in onRestart and onDestroy.
 */
package com.raltedex.xiuxiulive.ui.dynamic;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.bravoto.lib_base.utils.SizeUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.bravoto.lib_base.utils.WindowSoftUtil;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.DynamicBean;
import com.alrovo.lib_model.model.DynamicCommentBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.alrovo.lib_model.model.busdata.BusDynamicHandlerBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.DynamicDetailsAdapter;
import com.raltedex.xiuxiulive.model.DynamicCommentExBean;
import com.raltedex.xiuxiulive.model.DynamicExBean;
import com.raltedex.xiuxiulive.ui.BaseActivity;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.widget.GenderAgeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 动态详情
 */
public class DynamicDetailsActivity extends BaseActivity<DynamicDetailsViewModel> implements DynamicDetailsAdapter.OnClickCommentListener, TextView.OnEditorActionListener, LoadMoreAdapter.OnLoadingMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Author views in the top bar; setBarAlpha fades the photo, name, gender-age view and follow
     * icon together as adapter row 0 scrolls.
     */
    private ImageView mIvPhoto;
    private TextView mTvName;
    private ImageView mIvAttention;
    private GenderAgeView mGenderAgeView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private DynamicDetailsAdapter mAdapter;
    private EditText mEditText;

    /**
     * Top of adapter row 0 when setBarAlpha first sees it; a value of zero counts as not yet
     * captured, so it is taken again on the next scroll.
     */
    private int mTargetViewY;
    /**
     * Scroll distance in pixels, converted from 55dp in initView, over which the header goes from
     * transparent to opaque.
     */
    private int mTargetViewChangeHeight;
    /**
     * User id of the commenter being replied to; null or empty means a plain comment, which the
     * view model sends as "0".
     */
    private String mReplyId;

    /**
     * Opens the details screen with the post and its position in the caller's list, and a null
     * bean opens nothing. The index is echoed back in EventBus events so the caller can update
     * that row.
     */
    public static void startActivity(Activity activity, DynamicBean bean, int listIndex) {
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(activity, DynamicDetailsActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("index", listIndex);
        activity.startActivity(intent);
    }

    /**
     * Runs when the activity is brought back with a new intent. It only focuses the comment box
     * and raises the keyboard; it does not read the new intent's extras, so the shown post stays
     * the same.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mEditText != null) {
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
            WindowSoftUtil.show(DynamicDetailsActivity.this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_details;
    }

    @Override
    protected void initView() {
        super.initView();
        mSwipeRefreshLayout = findViewById(R.id.activity_dynamic_details_swp);
        mRecyclerView = findViewById(R.id.activity_dynamic_details_recycler);
        // One span only, so the visible-position arrays read in scrollToPosition have a single
        // entry at index 0.
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new DynamicDetailsAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mTargetViewChangeHeight = SizeUtil.dip2px(55);

        mIvPhoto = findViewById(R.id.activity_dynamic_details_iv_photo);
        mTvName = findViewById(R.id.activity_dynamic_details_tv_name);
        mIvAttention = findViewById(R.id.activity_dynamic_details_iv_attention);
        mGenderAgeView = findViewById(R.id.activity_dynamic_details_gender);
        mEditText = findViewById(R.id.activity_dynamic_details_ed);

        // The scroll listener drives setBarAlpha; the return and more buttons are dispatched
        // through onClick.
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mAdapter.setOnClickCommentListener(this);
        findViewById(R.id.activity_dynamic_details_iv_return).setOnClickListener(this);
        findViewById(R.id.activity_dynamic_details_iv_more).setOnClickListener(this);
        mEditText.setOnEditorActionListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The follow icon starts hidden; setBarAlpha still changes its alpha, which has no visible
        // effect while it is gone.
        mIvAttention.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        mViewModel = ViewModelProviders.of(this).get(DynamicDetailsViewModel.class);

        if (getIntent() != null) {
            // The extra is cast to DynamicExBean, the type the view model stores; a missing index
            // reads as -1.
            mViewModel.setDynamicBean((DynamicExBean) getIntent().getParcelableExtra("bean"));
            mViewModel.setListIndex(getIntent().getIntExtra("index", -1));
        }

        // The adapter gets the same bean instance, so later in-place changes from praise or follow
        // show up when row 0 is redrawn.
        mAdapter.setDynamicBean(mViewModel.getDynamicBean());
        mAdapter.setDynamicListIndex(mViewModel.getListIndex());
        mAdapter.addLoadingMoreListener(this);

        setUserMsg();
    }

    @Override
    public void loadMore() {
        getCommentData(false);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 0 makes the next request ask for page 1, and the true flag makes
        // setCommentLayout clear the old comments first.
        mViewModel.setFirstPage();
        getCommentData(true);
    }

    @Override
    public void onClickComment(int position, DynamicCommentBean bean) {
        // Adapter rows for comments sit two positions after their comment index, so comment 0
        // scrolls to adapter row 2.
        scrollToPosition(position + 2);

        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        WindowSoftUtil.show(DynamicDetailsActivity.this);
        // Later sends become replies to this commenter until a send succeeds and clears the id.
        mReplyId = bean.getUserId();
        mEditText.setHint(GetResourceUtil.getString(R.string.reply_how, bean.getName()));
    }

    @Override
    public void onPraise() {
        praise();
    }

    @Override
    public void onAttention() {
        attention();
    }

    private void setUserMsg() {
        DynamicBean bean = mViewModel.getDynamicBean();
        if (bean == null) {
            return;
        }

        ImageLoadUtil.loadImage(this, bean.getHeadImg(), mIvPhoto);
        mTvName.setText(bean.getNickName());
        mGenderAgeView.setGenderAge(bean.getGender(), bean.getAge());
        setAttentionLayout();
    }

    private void setAttentionLayout() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.activity_dynamic_details_iv_return:
                finish();
                break;
            case R.id.activity_dynamic_details_iv_attention:
                attention();
                break;
            case R.id.activity_dynamic_details_iv_more:
                moreOperate();
                break;
            default:
            break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME send action posts a comment; returning false leaves the default editor
        // handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendComment();
        }
        return false;
    }

    /**
     * Each call observes a fresh LiveData from the view model, which bumps the page counter as it
     * builds the request. isRefresh is captured by the observer, so a refresh replaces the list
     * while a load-more appends to it.
     */
    private void getCommentData(final boolean isRefresh) {

        ((DynamicDetailsViewModel)mViewModel).getDynamicComment().observe(this, new Observer<Resource<DataListBean<DynamicCommentExBean>>>() {
            @Override
            public void onChanged(@Nullable Resource<DataListBean<DynamicCommentExBean>> dataListBeanResource) {

                // A null result or status -26 is passed over without stopping the refresh spinner
                // or the load-more state, so only a later emission ends them.
                if (dataListBeanResource == null || dataListBeanResource.status == -26){
                    return;
                }

                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.setIsLoading(false);

                if (dataListBeanResource.status == 200) {
                    if (dataListBeanResource.data != null) {
                        setCommentLayout(dataListBeanResource.data.getList(), isRefresh);
                    }
                } else {
                    // The page counter is stepped back so the next load asks for the same page.
                    // For example, after pages 1 and 2 a failed request for 3 leaves the counter
                    // at 2, and the next loadMore asks for 3 again.
                    mViewModel.setLastPage();
                    mAdapter.setLoadingFail();
                }
            }
        });

    }

    /**
     * A null or empty page marks the end of the data. Otherwise the comments are appended and the
     * inserted range starts at the adapter's new count minus the page size; a count of 12 after
     * adding 10 comments gives an insert at 2 for 10 rows.
     */
    private void setCommentLayout(List<DynamicCommentExBean> list, boolean isRefresh) {
        if (list == null || list.isEmpty()) {
            mAdapter.setNotMoreData();
            return;
        }

        if (isRefresh) {
            // Clears the previous comments before the first page is added.
            mAdapter.setRefresh();
        }
        mAdapter.addCommentList(list);
        mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - list.size(), list.size());
        mAdapter.setLoadingSuccess();
    }

    private void sendComment() {
        // Whitespace-only input counts as empty and only shows a toast.
        String msg = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.msg_can_not_empty));
            return;
        }
        // The loading dialog stays up until the observer receives a result that is neither null
        // nor status -26.
        showLoadingDialog();
        ((DynamicDetailsViewModel)mViewModel).commentDynamic(mReplyId, msg).observe(this, new Observer<Resource<BuyStatusBean>>() {
            @Override
            public void onChanged(@Nullable Resource<BuyStatusBean> buyStatusBeanResource) {

                if (buyStatusBeanResource == null || buyStatusBeanResource.status == -26){
                    return;
                }

                dismissLoadingDialog();
                // Success needs status 200 and a data status of "1". Any other answer shows the
                // top-level message and keeps the typed text for another try.
                if (buyStatusBeanResource.status == 200 && buyStatusBeanResource.data != null
                        && buyStatusBeanResource.data.getStatus().equals("1")) {
                    // Resetting the box, hint and reply target returns to plain commenting, and
                    // the refresh reloads from page 1 so the new comment appears.
                    mEditText.setText("");
                    mEditText.setHint(GetResourceUtil.getString(R.string.say_what_to_he));
                    mReplyId = "";
                    onRefresh();
                } else {
                    ToastUtil.showToast(buyStatusBeanResource.msg);
                }
            }
        });
    }

    /**
     * 更多操作弹窗
     */
    public void moreOperate() {
        // The author gets Report and Delete, everyone else only Report, so index 0 always means
        // report and any other index can only be delete.
        final DynamicBean bean = mViewModel.getDynamicBean();
        final String[] items;
        if (bean.getUserId().equals(App.getUserBean().getUserId())) {
            items = new String[]{GetResourceUtil.getString(R.string.report), GetResourceUtil.getString(R.string.del)};
        } else {
            items = new String[]{GetResourceUtil.getString(R.string.report)};
        }
        new AlertDialog.Builder(DynamicDetailsActivity.this).setItems(items,
                (dialog, which) -> {
                    if (which == 0) {
                        DynamicDetailsActivity.this.report(bean);
                    } else {
                        del(bean);
                    }
                })
                .setPositiveButton(GetResourceUtil.getString(R.string.cancel), null)
                .create()
                .show();
    }

    /**
     * 删除动态
     */
    private void del(final DynamicBean bean) {
        showLoadingDialog();
        ((DynamicDetailsViewModel)mViewModel).delDynamic(bean.getDynamicId()).observe(this, new Observer<Resource<BuyStatusBean>>() {
            @Override
            public void onChanged(@Nullable Resource<BuyStatusBean> buyStatusBeanResource) {

                if (buyStatusBeanResource == null || buyStatusBeanResource.status == -26){
                    return;
                }

                dismissLoadingDialog();
                if (buyStatusBeanResource.status == 200) {
                    // After a data status of "1", a HANDLER_DEL event with the list index and id
                    // lets the opening list drop the row, and then this screen closes. Any other
                    // data status only shows the server's message.
                    if (buyStatusBeanResource.data != null && buyStatusBeanResource.data.getStatus().equals("1")) {
                        ToastUtil.showToast(buyStatusBeanResource.data.getMsg());

                        //通知列表删除
                        BusDynamicHandlerBean busBean = new BusDynamicHandlerBean();
                        busBean.handlerType = BusDynamicHandlerBean.HANDLER_DEL;
                        busBean.listIndex = mViewModel.getListIndex();
                        busBean.dynamicId = bean.getDynamicId();
                        EventBus.getDefault().post(busBean);

                        finish();
                    } else if (buyStatusBeanResource.data != null) {
                        ToastUtil.showToast(buyStatusBeanResource.data.getMsg());
                    }
                } else {
                    ToastUtil.showToast(buyStatusBeanResource.msg);
                }
            }
        });
    }

    private void report(final DynamicBean bean) {
        // Report only shows a message, the data message on success and the top-level one
        // otherwise; nothing about the post changes locally.
        showLoadingDialog();
        ((DynamicDetailsViewModel)mViewModel).reportDynamic(bean.getDynamicId()).observe(this, new Observer<Resource<BuyStatusBean>>() {
            @Override
            public void onChanged(@Nullable Resource<BuyStatusBean> buyStatusBeanResource) {

                if (buyStatusBeanResource == null || buyStatusBeanResource.status == -26){
                    return;
                }

                dismissLoadingDialog();
                if (buyStatusBeanResource.status == 200 && buyStatusBeanResource.data != null) {
                    ToastUtil.showToast(buyStatusBeanResource.data.getMsg());
                } else {
                    ToastUtil.showToast(buyStatusBeanResource.msg);
                }
            }
        });
    }

    /**
     * 点赞
     */
    private void praise() {
        final DynamicBean bean = mViewModel.getDynamicBean();

        // A post already marked "1" returns before any request is made, so a second praise is
        // never sent from this screen.
        if (bean.getIsPraise().equals("1")) {
            return;
        }
        showLoadingDialog();

        ((DynamicDetailsViewModel)mViewModel).praiseDynamic(bean.getDynamicId()).observe(this, new Observer<Resource<BuyStatusBean>>() {
            @Override
            public void onChanged(@Nullable Resource<BuyStatusBean> buyStatusBeanResource) {

                if (buyStatusBeanResource == null || buyStatusBeanResource.status == -26){
                    return;
                }

                dismissLoadingDialog();
                if (buyStatusBeanResource.status == 200) {
                    if (buyStatusBeanResource.data != null && buyStatusBeanResource.data.getStatus().equals("1")) {
                        // The shared bean is updated in place and row 0 is redrawn, then the
                        // change goes out on EventBus for the list that holds this post.
                        bean.setIsPraise("1");
                        bean.addPraiseCount();
                        mAdapter.notifyItemChanged(0);

                        BusDynamicHandlerBean busBean = new BusDynamicHandlerBean();
                        busBean.listIndex = mViewModel.getListIndex();
                        busBean.dynamicId = bean.getDynamicId();
                        busBean.handlerType = BusDynamicHandlerBean.HANDLER_PRAISE;
                        EventBus.getDefault().post(busBean);

                    } else if (buyStatusBeanResource.data != null) {
                        ToastUtil.showToast(buyStatusBeanResource.data.getMsg());
                    }
                } else {
                    // A non-200 answer shows a generic failure text instead of the server message.
                    ToastUtil.showToast(GetResourceUtil.getString(R.string.operation_failed));
                }
            }
        });
    }

    /**
     * 关注
     */
    private void attention() {
        showLoadingDialog();
        ((DynamicDetailsViewModel)mViewModel).attentionUser().observe(this, new Observer<Resource<BuyStatusBean>>() {
            @Override
            public void onChanged(@Nullable Resource<BuyStatusBean> buyStatusBeanResource) {

                if (buyStatusBeanResource == null || buyStatusBeanResource.status == -26){
                    return;
                }
                dismissLoadingDialog();
                // Any 200 answer counts as followed, and the data status is not checked. The
                // top-level message is shown for every result that is not skipped, success or not.
                if (buyStatusBeanResource.status == 200) {
                    mViewModel.getDynamicBean().setIsFans("1");
                    mAdapter.notifyItemChanged(0);
                    DynamicDetailsActivity.this.setAttentionLayout();

                    BusDynamicHandlerBean busBean = new BusDynamicHandlerBean();
                    busBean.listIndex = mViewModel.getListIndex();
                    busBean.dynamicId = mViewModel.getDynamicBean().getDynamicId();
                    busBean.handlerType = BusDynamicHandlerBean.HANDLER_ATTENTION;
                    EventBus.getDefault().post(busBean);
                }
                ToastUtil.showToast(buyStatusBeanResource.msg);
            }
        });
    }

    /**
     * Brings pos to the top of the list. Positions before the first visible row or after the last
     * visible row use a smooth scroll to that position. A visible position is scrolled by its
     * child's top, and the child index is pos minus the first visible position; with rows 3 to 8
     * on screen, pos 5 is child 2.
     */
    public void scrollToPosition(int pos) {
        int[] into = mLayoutManager.findFirstVisibleItemPositions(null);
        int[] out = mLayoutManager.findLastVisibleItemPositions(null);
        if (pos <= into[0]) {
            mRecyclerView.smoothScrollToPosition(pos);
        } else if (pos <= out[0]) {
            int top = mRecyclerView.getChildAt(pos - into[0]).getTop();
            mRecyclerView.smoothScrollBy(0, top);
        } else {
            mRecyclerView.smoothScrollToPosition(pos);
        }
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Row 0 holds the post itself; once it is recycled off screen nothing is read, and the
            // header keeps its last alpha.
            if (recyclerView.getLayoutManager() == null || recyclerView.getLayoutManager().findViewByPosition(0) == null) {
                return;
            }
            View view = recyclerView.getLayoutManager().findViewByPosition(0);
            if (view != null) {
                int y = view.getTop();
                setBarAlpha(y);
            }
        }
    };

    /**
     * dy is how far row 0 has moved up from its baseline, mapped linearly to alpha from 0 to 1
     * over mTargetViewChangeHeight. If 55dp converts to 165 px, a 66 px scroll gives alpha 0.4. At
     * or below the baseline the header is fully transparent.
     */
    private void setBarAlpha(int y) {
        if (mTargetViewY == 0) {
            mTargetViewY = y;
        }
        int dy = mTargetViewY - y;
        if (dy <= 0) {
            mIvPhoto.setAlpha(0);
            mTvName.setAlpha(0);
            mGenderAgeView.setAlpha(0);
            mIvAttention.setAlpha(0);
        } else if (dy >= mTargetViewChangeHeight) {
            mIvPhoto.setAlpha(1);
            mTvName.setAlpha(1);
            mGenderAgeView.setAlpha(1);
            mIvAttention.setAlpha(1);
        } else {
            mIvPhoto.setAlpha((float) dy / mTargetViewChangeHeight);
            mTvName.setAlpha((float) dy / mTargetViewChangeHeight);
            mGenderAgeView.setAlpha((float) dy / mTargetViewChangeHeight);
            mIvAttention.setAlpha((float) dy / mTargetViewChangeHeight);
        }
    }

    @Subscribe
    public void handlerDynamic(BusDynamicHandlerBean bean) {
        if (bean == null) {
            return;
        }
        DynamicBean dyBean = mViewModel.getDynamicBean();
        if (dyBean == null) {
            return;
        }
        if (!dyBean.getDynamicId().equals(bean.dynamicId)) {
            return;
        }
        switch (bean.handlerType) {
            case BusDynamicHandlerBean.HANDLER_PRAISE: //刷新点赞
                dyBean.setIsPraise("1");
                dyBean.addPraiseCount();
                mAdapter.notifyItemChanged(0);
                break;
            case BusDynamicHandlerBean.HANDLER_ATTENTION: //刷新关注
                dyBean.setIsFans("1");
                mAdapter.notifyItemChanged(0);
                break;
            case BusDynamicHandlerBean.HANDLER_CANCEL_ATTENTION:
                dyBean.setIsFans("0");
                mAdapter.notifyItemChanged(0);
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Subscribing while stopped lets this screen pick up changes made on screens opened from
        // it; onRestart drops that subscription again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also unregisters here, for the case where the activity is destroyed while still
        // subscribed from onStop.
        EventBus.getDefault().unregister(this);
    }
}
