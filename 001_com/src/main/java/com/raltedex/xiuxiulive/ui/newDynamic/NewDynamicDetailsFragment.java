/*
 * Shows one post's detail page inside a swipeable pager: either a video player with an author
 * header or a top author bar, an action row for praise, comment, share and collect, and a paged
 * comment list fed by DynamicDetailsViewModel. The post, its list index and a full-screen flag
 * arrive as fragment arguments and are copied into the view model in initData, which then chooses
 * the video or picture layout. User actions call view-model requests whose LiveData results update
 * the post or comment beans, redraw the views and post EventBus events carrying the list index so
 * other screens can mirror the change. Events for the same post id or comment index are applied
 * back here. A touch listener registered with the host activity lets vertical drags resize the
 * player, and comments can carry pictures or a video that is first uploaded to OSS.
 */
package com.raltedex.xiuxiulive.ui.newDynamic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.lib_base.utils.ExecutorsUtil;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.bravoto.lib_base.utils.LogUtil;
import com.bravoto.lib_base.utils.SizeUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.DynamicBean;
import com.alrovo.lib_model.model.ShareBean;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.alrovo.lib_model.model.busdata.BusDynamicHandlerBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.NewDynamicDetailsAdapter;
import com.raltedex.xiuxiulive.model.BusDynamicBean;
import com.raltedex.xiuxiulive.model.BusDynamicCommentBean;
import com.raltedex.xiuxiulive.model.BusUpdateCommentBean;
import com.raltedex.xiuxiulive.model.DynamicCommentExBean;
import com.raltedex.xiuxiulive.model.DynamicExBean;
import com.raltedex.xiuxiulive.model.WebUrlExBean;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.ui.dialog.DynamicShareDialog;
import com.raltedex.xiuxiulive.ui.dynamic.DynamicDetailsViewModel;
import com.raltedex.xiuxiulive.utils.DownloadUtils;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.OnDownloadListener;
import com.raltedex.xiuxiulive.utils.SelectPhotoUtils;
import com.raltedex.xiuxiulive.utils.SpUtil;
import com.raltedex.xiuxiulive.widget.CommentEditView;
import com.raltedex.xiuxiulive.widget.videoview.Jzvd;
import com.raltedex.xiuxiulive.widget.videoview.JzvdFullscreenListener;
import com.raltedex.xiuxiulive.widget.videoview.JzvdListener;
import com.raltedex.xiuxiulive.widget.videoview.JzvdTouchListener;
import com.raltedex.xiuxiulive.widget.videoview.MyJzvdStd;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the adapter, comment editor, player, refresh and load-more callbacks itself, so every
 * listener set in initView and initData points back to this one instance. The view model holds the
 * post bean that nearly every handler reads, and many handlers call getDynamicBean() without a
 * null check, so they depend on initData having filled it from the arguments before any click or
 * event arrives.
 */
public class NewDynamicDetailsFragment extends BaseFragment<DynamicDetailsViewModel>
        implements NewDynamicDetailsAdapter.OnClickDetailListener,
        TextView.OnEditorActionListener, LoadMoreAdapter.OnLoadingMoreListener, SwipeRefreshLayout.OnRefreshListener,
        JzvdListener, JzvdTouchListener, CommentEditView.OnCommentEditListener, JzvdFullscreenListener {
    static final String TAG = "NewDynamicDetailsFragment";
    /**
     * Message codes for MyHandler: HANDLER_SHOWKEYBOARD reopens the comment editor after a gallery
     * picker returns, and HANDLER_START_PLAY presses the player's start button after the page has
     * become visible.
     */
    private static final int HANDLER_SHOWKEYBOARD = 98;
    private static final int HANDLER_START_PLAY = 99;

    private RecyclerView mRecyclerView;
    private NewDynamicDetailsAdapter mAdapter;
    private ConstraintLayout mClMain;
    private LinearLayout mLlbar;
    private ImageButton mIbReturn;
    private MyJzvdStd mVideo;
    private ImageView mIvPhoto;
    private TextView mTvName;
    private TextView mTvTime;
    private TextView mLlTvAttention;
    private TextView mTvAttention;
    private TextView mTvEd;
    private LinearLayout mLlOperate;
    private TextView mTvComment;
    private TextView mTvShare;
    private TextView mTvFav;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView mIvReport;
    private ConstraintLayout mClVideo;
    private ConstraintLayout mClUser;
    private ImageView mLlIvPhoto;
    private TextView mLlTvName;
    private LinearLayout mLlPraiseDynamic;
    private ImageView mIvPraiseDynamic;
    private TextView mTvPraiseDynamic;
    private CommentEditView mCommentEditView;
    /**
     * Reply target sent with every text, picture and video comment request; it starts null and is
     * set to an empty string after a text comment succeeds.
     */
    private String mReplyId;
    private View mViewLight;
    /**
     * Files from the most recent gallery result; onActivityResult clears and refills it on each
     * result, then hands it to the comment editor as the current selection.
     */
    private List<File> mFiles;
    /**
     * Object name of the last video upload, a random UUID joined to the original file name;
     * uploadVideo sets it just before the upload and commentVideo sends it to the server, so the
     * upload must have set it before commentVideo runs.
     */
    private String mVideoName;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Top of adapter item 0 at the first scroll event, used as the baseline for the bar fade; 0
     * means not captured yet, so a baseline that really is 0 is captured again on a later scroll.
     */
    private int mTargetViewY;
    /**
     * Scroll distance, 55 dp converted to pixels in initView, over which the top bar's photo, name
     * and attention button fade from fully transparent to fully opaque.
     */
    private int mTargetViewChangeHeight;
    private MyHandler mHandler;
    /**
     * Last visibility passed to setUserVisibleHint, stored even when the view model is not ready,
     * so initData can start playback for a page that was already shown before its view was built.
     */
    private boolean isVisibleToUser;
    private NewDynamicDetailsSwipeActivity.MyOnTouchListener myOnTouchListener;
    private GestureDetector mGestureDetector;
    /**
     * Touch position at ACTION_DOWN; the resize listener compares later moves against it to tell
     * vertical drags from horizontal ones and to check where the press began.
     */
    protected float mDownX;
    protected float mDownY;
    /**
     * Player height at ACTION_DOWN, or 0 when the player view is not there yet; every resize
     * during the same gesture adds its offset to this one value.
     */
    private int mDownHeight;
    /**
     * Cache listener registered with the shared proxy for this post's video address; it is kept in
     * a field so initData and onDestroy can unregister exactly the instance that was registered.
     */
    private CacheListener mCacheListener;

    public NewDynamicDetailsFragment() {
    }

    /**
     * Packs the post, its index in the calling list and the start-in-full-screen flag under the
     * keys "bean", "index" and "fullscreen"; initData reads them back and falls back to -1 and
     * false when the last two are missing.
     */
    public static NewDynamicDetailsFragment newInstance(DynamicExBean dynamicExBean, int listIndex,
                                                        boolean isFullscreen) {
        NewDynamicDetailsFragment fragment = new NewDynamicDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("bean", dynamicExBean);
        args.putInt("index", listIndex);
        args.putBoolean("fullscreen", isFullscreen);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_dynamic_details;
    }


    @Override
    protected void initView(View parent) {
        super.initView(parent);
        mFiles = new ArrayList<>();
        mClMain = parent.findViewById(R.id.fragment_new_dynamic_details_cl_main);
        mIbReturn = parent.findViewById(R.id.activity_new_dynamic_details_iv_return);
        mIvReport = parent.findViewById(R.id.activity_new_dynamic_details_iv_more);
        mSwipeRefreshLayout = parent.findViewById(R.id.activity_new_dynamic_details_swp);
        mVideo = parent.findViewById(R.id.activity_new_dynamic_details_video);
        mViewLight = parent.findViewById(R.id.activity_new_dynamic_details_item_light);
        mLlbar = parent.findViewById(R.id.activity_new_dynamic_details_ll_bar);
        mClVideo = parent.findViewById(R.id.cl_video);
        mClUser = parent.findViewById(R.id.cl_user);
        mCommentEditView = parent.findViewById(R.id.activity_new_dynamic_details_edit);
        mLlOperate = parent.findViewById(R.id.activity_new_dynamic_details_ll_operate);

        mRecyclerView = parent.findViewById(R.id.activity_new_dynamic_details_recycler);
        // A single-span vertical staggered grid behaves like a plain vertical list;
        // scrollToPosition reads slot 0 of its visible-position arrays, which is the only span
        // there is.
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new NewDynamicDetailsAdapter(mActivity);
        mRecyclerView.setAdapter(mAdapter);
        mTargetViewChangeHeight = SizeUtil.dip2px(55);

        mIvPhoto = parent.findViewById(R.id.activity_new_dynamic_details_iv_photo);
        mTvName = parent.findViewById(R.id.activity_new_dynamic_details_tv_name);
        mTvTime = parent.findViewById(R.id.activity_new_dynamic_details_tv_time);
        mTvAttention = parent.findViewById(R.id.activity_new_dynamic_details_tv_attention);
        mTvEd = parent.findViewById(R.id.activity_new_dynamic_details_tv_ed);

        mLlIvPhoto = parent.findViewById(R.id.ll_bar_new_dynamic_details_iv_photo);
        mLlTvName = parent.findViewById(R.id.ll_bar_new_dynamic_details_tv_name);
        mLlTvAttention = parent.findViewById(R.id.ll_bar_new_dynamic_details_tv_attention);

        mLlPraiseDynamic = parent.findViewById(R.id.activity_new_dynamic_details_ll_praise);
        mIvPraiseDynamic = parent.findViewById(R.id.activity_new_dynamic_details_iv_praise_dynamic);
        mTvPraiseDynamic = parent.findViewById(R.id.activity_new_dynamic_details_tv_praise_num);
        mTvComment = parent.findViewById(R.id.activity_new_dynamic_details_tv_comment);
        mTvShare = parent.findViewById(R.id.activity_new_dynamic_details_tv_share);
        mTvFav = parent.findViewById(R.id.activity_new_dynamic_details_tv_fav);

        // All these views share onClick, which switches on the view id; the header and top-bar
        // attention buttons fall into one branch and both toggle the same bean.
        mClMain.setOnClickListener(this);
        mLlTvAttention.setOnClickListener(this);
        mLlPraiseDynamic.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        mTvFav.setOnClickListener(this);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mIbReturn.setOnClickListener(this);

        mIvReport.setOnClickListener(this);
        mAdapter.setOnClickDetailListener(this);
        mCommentEditView.setOnCommentEditListener(this);
        mTvEd.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mTvAttention.setOnClickListener(this);

        // The detector uses a no-op SimpleOnGestureListener, so its result is only passed back as
        // the listener's return value. The listener below is registered with the host activity,
        // which must be a NewDynamicDetailsSwipeActivity because of the cast, and onDestroy
        // unregisters the same object.
        mGestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener());
        // Vertical drags that start on the player resize it. dy is measured from ACTION_DOWN, not
        // from the previous move, and is added to the player's height at ACTION_DOWN.
        myOnTouchListener = new NewDynamicDetailsSwipeActivity.MyOnTouchListener() {
            @Override
            public boolean onTouch(MotionEvent ev) {
                boolean result = mGestureDetector.onTouchEvent(ev);
                float x = ev.getX();
                float y = ev.getY();
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = ev.getX();
                        mDownY = ev.getY();
                        mDownHeight = mVideo != null ? mVideo.getHeight() : 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx;
                        float dy;
                        dx = x - mDownX;
                        dy = y - mDownY;
                        float ax = Math.abs(dx);
                        float ay = Math.abs(dy);
                        // Only drags more vertical than horizontal resize the player: dx 30 with
                        // dy 80 resizes, dx 80 with dy 30 does not, and a tie leaves the player
                        // alone.
                        if (ay > ax) {
                            if (mVideo != null) {
                                ViewGroup.LayoutParams layoutParams = mVideo.getLayoutParams();
                                // Resizing happens only when mDownY is less than the player's
                                // current height, that is when the press began within the player's
                                // vertical extent in the event's own coordinates.
                                if (mDownY < mVideo.getHeight()) {
                                    layoutParams.width = mVideo.getWidth();
                                    // The new height is the down height plus dy, clamped between
                                    // 230 dp and the screen height. If 230 dp comes to 460 px on a
                                    // 1920 px screen with a down height of 600: dy +200 gives 800,
                                    // dy -300 gives 300 and is raised to 460, and dy +1500 gives
                                    // 2100 and is cut to 1920.
                                    if (mDownHeight + (int) dy < SizeUtil.dip2px(230)) {
                                        layoutParams.height = SizeUtil.dip2px(230);
                                    } else if (mDownHeight + (int) dy > SizeUtil.getScreenHeight(mActivity)) {
                                        layoutParams.height = SizeUtil.getScreenHeight(mActivity);
                                    } else {
                                        layoutParams.height = mDownHeight + (int) dy;
                                    }
                                    mVideo.requestLayout();
                                    //拉伸做的处理
                                    if (mVideo.getHeight() >= SizeUtil.getScreenHeight(mActivity)) {
                                        updataCommentBar(true);
                                        mVideo.updateBottomLayout(true);
                                        mVideo.setCurrentDynamicScreen(255);
                                        mViewModel.setFullscreen(true);
                                    } else {
                                        updataCommentBar(false);
                                        mVideo.updateBottomLayout(false);
                                        mVideo.setCurrentDynamicScreen(238);
                                        mViewModel.setFullscreen(false);
                                    }
                                }
                            }
                        }
                        break;
                }
                return result;
            }
        };
        ((NewDynamicDetailsSwipeActivity) mActivity).registerMyOnTouchListener(myOnTouchListener);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // The view model is scoped to this fragment, so each pager page keeps its own post bean,
        // list index, full-screen flag and comment paging state.
        mViewModel = ViewModelProviders.of(this).get(DynamicDetailsViewModel.class);
        if (getArguments() != null) {
            mViewModel.setDynamicBean(getArguments().getParcelable("bean"));
            mViewModel.setListIndex(getArguments().getInt("index", -1));
            mViewModel.setFullscreen(getArguments().getBoolean("fullscreen", false));
        }

        mAdapter.setDynamicBean(mViewModel.getDynamicBean());
        mAdapter.setDynamicListIndex(mViewModel.getListIndex());
        mAdapter.addLoadingMoreListener(this);
        setUserMsg();
        // A non-empty temporary comment count wins over the server's count; setLlPraiseLayout
        // applies the same rule to the praise count with getTmpZanCount.
        if (mViewModel.getDynamicBean().getTmpCommentCount() != null && !TextUtils.isEmpty(mViewModel.getDynamicBean().getTmpCommentCount())) {
            mTvComment.setText(mViewModel.getDynamicBean().getTmpCommentCount());
        } else {
            mTvComment.setText(mViewModel.getDynamicBean().getCommentCount());
        }
        setLlPraiseLayout();
        updateFavIcon();
        // Video posts show the player and its author header and hide the top bar; picture posts do
        // the reverse and record a view at once, while video posts record one only when playback
        // completes through onComplete.
        if (mViewModel.getDynamicBean().isVideo()) {
            HttpProxyCacheServer proxy = App.getProxy(mActivity);
            // initData runs again when the pager re-creates this page's view; drop the listener
            // registered the last time so only one is left for onDestroy to unregister.
            if (mCacheListener != null) {
                // Cached proxy lookups of the video address go through the App-wide
                // HttpProxyCacheServer, which outlives this fragment, so listeners left registered
                // on it would pile up.
                proxy.unregisterCacheListener(mCacheListener);
            }
            mCacheListener = new CacheListener() {
                @Override
                public void onCacheAvailable(File file, String url, int percentsAvailable) {
                }
            };
            proxy.registerCacheListener(mCacheListener, mViewModel.getDynamicBean().getVideoAddress());

            // The player gets the proxy's URL instead of the raw address, so playback is served
            // through HttpProxyCacheServer and its cache.
            String url = proxy.getProxyUrl(mViewModel.getDynamicBean().getVideoAddress());
            mVideo.setUp(url, null, 0);
            mVideo.setJzvdListener(this);
            mVideo.setJzvdTouchListener(this);
            mVideo.setJzvdFullscreenListener(this);
            mVideo.setDynamicExBean(mViewModel.getDynamicBean());
            mVideo.setVisibility(View.VISIBLE);
            mViewLight.setVisibility(View.GONE);

            mClVideo.setVisibility(View.VISIBLE);
            mClUser.setVisibility(View.VISIBLE);
            mLlbar.setVisibility(View.GONE);
            // A post opened in full-screen mode is sized to the screen before playback starts; if
            // the page is already visible to the user, clicking the start button begins playing
            // without waiting for setUserVisibleHint.
            if (mViewModel.isFullscreen()) {
                startFullscreen();
            }
            if (isVisibleToUser) {
                mVideo.startButton.performClick();
            }
        } else {
            mVideo.setVisibility(View.GONE);
            mViewLight.setVisibility(View.GONE);

            mClVideo.setVisibility(View.GONE);
            mClUser.setVisibility(View.GONE);
            mLlbar.setVisibility(View.VISIBLE);
            setLlBarUserMsg();
            addWatchNum();
        }
        // MyHandler binds to the looper of the thread that runs initData, the main thread for
        // fragment callbacks, so its delayed messages touch views on the UI thread.
        mHandler = new MyHandler();
    }

    @Override
    public void onRefresh() {
        // Resetting the view model to the first page makes getCommentData(true) replace the list;
        // sendComment, commentVideo and commentPic also call this method so the new comment
        // appears.
        mViewModel.setFirstPage();
        getCommentData(true);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves every editor action to the text view's default handling.
        return false;
    }

    @Override
    public void loadMore() {
        // Asks for the next page; paging state lives in the view model, which onRefresh resets
        // with setFirstPage and a failed load ends with setLastPage.
        getCommentData(false);
    }

    @Override
    public void onClickComment(int index, DynamicCommentExBean dynamicCommentExBean) {
        //跳转详情
        BusDynamicCommentBean busDynamicCommentBean = new BusDynamicCommentBean();
        busDynamicCommentBean.dynamicCommentExBean = dynamicCommentExBean;
        busDynamicCommentBean.dynamicExBean = mViewModel.getDynamicBean();
        busDynamicCommentBean.listIndex = index;
        EventBus.getDefault().postSticky(busDynamicCommentBean);
        NewDynamicCommentActivity.startActivity(mActivity, dynamicCommentExBean,
                mViewModel.getDynamicBean().getDynamicId());
    }

    @Override
    public void onPraiseComment(int index, DynamicCommentExBean comment) {
        // An isZan of "1" means the comment is already praised, so the tap withdraws the praise;
        // any other value, null included, sends a new praise. onDislikeComment follows the same
        // rule with isCai.
        if (comment != null) {
            if ("1".equals(comment.getIsZan())) {
                commentGiveupClose(comment, index);
            } else {
                commentGiveup(comment, index);
            }
        }
    }

    @Override
    public void onDislikeComment(int index, DynamicCommentExBean comment) {
        if (comment != null) {
            if ("1".equals(comment.getIsCai())) {
                commentGivedownClose(comment, index);
            } else {
                commentGivedown(comment, index);
            }
        }
    }

    @Override
    public void onAttentionOrCancel(DynamicExBean dynamicExBean) {
        // The toggle is chosen from the bean passed in, but attention() and cancelAttention() act
        // on the view model's bean and post its list index.
        if (dynamicExBean != null) {
            if (dynamicExBean.isAttention()) {
                cancelAttention();
            } else {
                attention();
            }
        }
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The fade is updated only while adapter item 0 is laid out; once it scrolls fully out
            // of view, the bar keeps the alpha it had last.
            if (recyclerView.getLayoutManager() != null &&
                    recyclerView.getLayoutManager().findViewByPosition(0) != null) {
                View linearLayout = recyclerView.getLayoutManager().findViewByPosition(0);
                if (linearLayout != null) {
                    setBarAlpha(linearLayout.getTop());
                }
            }
        }
    };

    /**
     * Fades the top bar in as item 0 moves up from its baseline. With mTargetViewChangeHeight at
     * 110 px and a baseline of 300: a top of 300 gives alpha 0, 245 gives 0.5, 190 or less gives
     * 1, and a top above 300 also gives 0.
     */
    private void setBarAlpha(int top) {
        if (mTargetViewY == 0) {
            mTargetViewY = top;
        }
        int dy = mTargetViewY - top;
        if (dy <= 0) {
            mLlIvPhoto.setAlpha(0f);
            mLlTvName.setAlpha(0f);
            mLlTvAttention.setAlpha(0f);
        } else if (dy >= mTargetViewChangeHeight) {
            mLlIvPhoto.setAlpha(1f);
            mLlTvName.setAlpha(1f);
            mLlTvAttention.setAlpha(1f);
        } else {
            mLlIvPhoto.setAlpha((float) dy / mTargetViewChangeHeight);
            mLlTvName.setAlpha((float) dy / mTargetViewChangeHeight);
            mLlTvAttention.setAlpha((float) dy / mTargetViewChangeHeight);
        }
    }

    /**
     * Scrolls so the given adapter position ends at the top. A position at or above the first
     * visible item, or past the last, uses smoothScrollToPosition. A visible one is reached by
     * scrolling by its child's top: with the first visible at 3 and position 5, child 2 is read,
     * and a top of 400 px scrolls the list by 400.
     */
    public void scrollToPosition(int position) {
        int[] firstVisiblePositions = mLayoutManager.findFirstVisibleItemPositions(null);
        int[] lastVisiblePositions = mLayoutManager.findLastVisibleItemPositions(null);

        if (position <= firstVisiblePositions[0]) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastVisiblePositions[0]) {
            int top = mRecyclerView.getChildAt(position - firstVisiblePositions[0]).getTop();
            mRecyclerView.smoothScrollBy(0, top);
        } else {
            mRecyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * 同步本动态的点赞、关注状态
     */
    @Subscribe
    public void handlerDynamic(BusDynamicHandlerBean handlerBean) {
        if (handlerBean == null) {
            return;
        }

        DynamicBean bean = mViewModel.getDynamicBean();
        if (bean == null) {
            return;
        }
        // Events for other posts are dropped; the comparison calls equals on this bean's id, so
        // the bean's dynamic id must not be null.
        if (!bean.getDynamicId().equals(handlerBean.dynamicId)) {
            return;
        }

        // Only praise, attention and cancel-attention change state here; other types,
        // HANDLER_CANCEL_PRAISE and HANDLER_DEL among them, leave the bean unchanged. Each handled
        // change redraws adapter item 0, the post itself.
        switch (handlerBean.handlerType) {
            case BusDynamicHandlerBean.HANDLER_PRAISE:
                bean.setIsPraise("1");
                bean.addPraiseCount();
                mAdapter.notifyItemChanged(0);
                break;
            case BusDynamicHandlerBean.HANDLER_ATTENTION:
                bean.setIsFans("1");
                mAdapter.notifyItemChanged(0);
                break;
            case BusDynamicHandlerBean.HANDLER_CANCEL_ATTENTION:
                bean.setIsFans("0");
                mAdapter.notifyItemChanged(0);
                break;
        }
    }

    @Subscribe
    public void handleCommentBean(BusUpdateCommentBean bean) {
        if (bean == null) {
            return;
        }

        int index = bean.listIndex;
        // listIndex indexes the adapter's comment list, while adapter positions are shifted by one
        // for the post at position 0, so the comment at list index 2 is redrawn at position 3.
        // Indexes outside the list are ignored.
        if (index < 0 || index >= mAdapter.getLists().size()) {
            return;
        }

        DynamicCommentExBean commentBean = (DynamicCommentExBean) mAdapter.getLists().get(index);
        if (commentBean == null) {
            return;
        }
        switch (bean.type) {
            case BusUpdateCommentBean.HANDLER_COMMENT_GIVEUP:
                commentBean.setIsZan("1");
                commentBean.setIsCai("0");
                mAdapter.notifyItemChanged(index + 1);
                break;
            case BusUpdateCommentBean.HANDLER_COMMENT_GIVEUPCLOSE:
                commentBean.setIsZan("0");
                mAdapter.notifyItemChanged(index + 1);
                break;
            // Follow and unfollow events only update the bean; no item is redrawn, so the change
            // shows at the next bind.
            case BusUpdateCommentBean.HANDLER_COMMENT_ATTENTION:
                commentBean.setIsFans("1");
                break;
            case BusUpdateCommentBean.HANDLER_COMMENT_CANCELATTENTION:
                commentBean.setIsFans("0");
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Registration with EventBus happens here, guarded by isRegistered so a second stop does
        // not register twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static release is also called in onPause and when the page is hidden; the touch
        // listener and cache listener are removed here so the activity and shared proxy stop
        // calling into this fragment.
        Jzvd.releaseAllVideos();
        EventBus.getDefault().unregister(this);
        ((NewDynamicDetailsSwipeActivity) mActivity).unregisterMyOnTouchListener(myOnTouchListener);
        if (mCacheListener != null) {
            App.getProxy(mActivity).unregisterCacheListener(mCacheListener);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is stored before the readiness check so initData can use it later. Becoming
        // visible reports this page's list index and, for a video, presses start after 500 ms;
        // becoming hidden releases video playback.
        this.isVisibleToUser = getUserVisibleHint();
        if (mViewModel == null || mViewModel.getDynamicBean() == null) {
            return;
        }
        if (isVisibleToUser) {
            sendResult();
            if (mViewModel.getDynamicBean().isVideo()) {
                if (mVideo != null) {
                    mHandler.sendEmptyMessageDelayed(HANDLER_START_PLAY, 500);
                }
            }
        } else {
            if (mViewModel.getDynamicBean().isVideo()) {
                Jzvd.releaseAllVideos();
            }

        }
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_SHOWKEYBOARD:
                    if (mCommentEditView != null) {
                        // IsShow keeps the editor from being opened again when it is already
                        // showing; the action row is hidden only in the same case.
                        if (!mCommentEditView.IsShow()) {
                            mLlOperate.setVisibility(View.GONE);
                            mCommentEditView.showKeyBoard();
                        }
                    }
                    break;
                case HANDLER_START_PLAY:
                    if (mVideo != null) {
                        mVideo.startButton.performClick();
                    }
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request 113 returns pictures and sets select type 0, which onSend routes to
            // commentPic; 114 returns a video and sets type 1, routed to uploadVideo. Either
            // result replaces the previous selection, the type is set only when something was
            // picked, and the editor reopens 600 ms later.
            if (requestCode == 113 && data != null) {
                List<String> picList = Matisse.obtainPathResult(data);
                mFiles.clear();
                for (int i = 0; i < picList.size(); i++) {
                    File file = new File(picList.get(i));
                    mFiles.add(file);
                }
                mCommentEditView.setSelectList(mFiles);
                if (mFiles.size() > 0) {
                    mCommentEditView.setSelectType(0);
                }
                mHandler.sendEmptyMessageDelayed(HANDLER_SHOWKEYBOARD, 600);
            } else if (requestCode == 114 && data != null) {
                List<String> filePathResult = Matisse.obtainPathResult(data);
                mFiles.clear();
                for (int i = 0; i < filePathResult.size(); i++) {
                    mFiles.add(new File(filePathResult.get(i)));
                }
                mCommentEditView.setSelectList(mFiles);
                if (mFiles.size() > 0) {
                    mCommentEditView.setSelectType(1);
                }
                mHandler.sendEmptyMessageDelayed(HANDLER_SHOWKEYBOARD, 600);

            }
        }
    }

    /**
     * Tells listeners which list index this page shows, with the HANDLER_TO_POSITION type;
     * setUserVisibleHint sends it each time the page becomes visible.
     */
    protected void sendResult() {
        BusDynamicBean bean = new BusDynamicBean();
        bean.lastIndex = mViewModel.getListIndex();
        bean.type = BusDynamicBean.HANDLER_TO_POSITION;
        EventBus.getDefault().post(bean);
    }

    /**
     * Called by the player when playback ends; each completed play records one more view for video
     * posts.
     */
    @Override
    public void onComplete() {
        //播放完成记录观看次数接口
        addWatchNum();
    }

    @Override
    public void onBackPress() {
        mActivity.finish();
    }

    @Override
    public void onShareComplete(String dynamicId) {
        shareNumUp(dynamicId);
    }

    /**
     * The local share count rises only when the server answers 200 with status "1"; any other
     * answer shows the server's message.
     */
    private void shareNumUp(String dynamicId) {
        mViewModel.shareNumUp(dynamicId).observe(this, resource -> {
            if (resource == null) {
                return;
            }
            // A status of -26 returns without a toast or state change; the same check opens every
            // LiveData result handler in this class.
            if (resource.status == -26) {
                return;
            }
            if (resource.status == 200 && resource.data != null
                    && ((BuyStatusBean) resource.data).getStatus().equals("1")) {
                mViewModel.getDynamicBean().addShareNum();
                ToastUtil.showToast(((BuyStatusBean) resource.data).getMsg());
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * 观看动态接口
     */
    private void addWatchNum() {
        // Success is silent; only a failed or empty answer shows the server's message to the user.
        mViewModel.addWatchNum(mViewModel.getDynamicBean().getDynamicId()).observe(this, resource -> {
            if (resource == null) {
                return;
            }
            if (resource.status == -26) {
                return;
            }
            if (resource.status == 200 && resource.data != null) {
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    //设置作者相关信息
    private void setUserMsg() {
        // Fills the video layout's author header from the post bean and styles its attention
        // button; a null bean leaves the header empty.
        DynamicBean dynamicBean = mViewModel.getDynamicBean();
        if (dynamicBean == null) {
            return;
        }
        ImageLoadUtil.loadImage(this, dynamicBean.getHeadImg(), mIvPhoto);
        mTvName.setText(dynamicBean.getNickName());
        mTvTime.setText(dynamicBean.getTime());
        setAttentionLayout();
    }

    /**
     * Styles the header attention button for video posts; setLlBarAttentionLayout does the same
     * for the top bar used by picture posts, and the attention handlers choose one by isVideo.
     */
    private void setAttentionLayout() {
        if (mViewModel.getDynamicBean() != null &&
                mViewModel.getDynamicBean().isAttention()) {
            mTvAttention.setText(GetResourceUtil.getString(R.string.is_attention));
            mTvAttention.setTextColor(GetResourceUtil.getColor(R.color.colorC));
            mTvAttention.setBackground(GetResourceUtil.getDrawable(
                    R.drawable.bg_is_attention));
        } else {
            mTvAttention.setText(GetResourceUtil.getString(R.string.attention));
            mTvAttention.setTextColor(GetResourceUtil.getColor(R.color.colorWhite));
            mTvAttention.setBackground(GetResourceUtil.getDrawable(
                    R.drawable.bg_fe7b88_cir));
        }
    }

    private void setLlBarUserMsg() {
        DynamicBean dynamicBean = mViewModel.getDynamicBean();
        if (dynamicBean == null) {
            return;
        }
        ImageLoadUtil.loadImage(this, dynamicBean.getHeadImg(), mLlIvPhoto);
        mLlTvName.setText(dynamicBean.getNickName());
        setLlBarAttentionLayout();
    }

    private void setLlBarAttentionLayout() {
        if (mViewModel.getDynamicBean() != null &&
                mViewModel.getDynamicBean().isAttention()) {
            mLlTvAttention.setText(GetResourceUtil.getString(R.string.is_attention));
            mLlTvAttention.setTextColor(GetResourceUtil.getColor(R.color.colorC));
            mLlTvAttention.setBackground(GetResourceUtil.getDrawable(
                    R.drawable.bg_is_attention));
        } else {
            mLlTvAttention.setText(GetResourceUtil.getString(R.string.attention));
            mLlTvAttention.setTextColor(GetResourceUtil.getColor(R.color.colorWhite));
            mLlTvAttention.setBackground(GetResourceUtil.getDrawable(
                    R.drawable.bg_fe7b88_cir));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // A tap on the page background closes an open comment editor and brings back the
            // action row it had replaced.
            case R.id.fragment_new_dynamic_details_cl_main:
                if (mCommentEditView != null) {
                    if (mCommentEditView.getVisibility() == View.VISIBLE) {
                        mCommentEditView.hideKeyBoard();
                        mLlOperate.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.ll_bar_new_dynamic_details_tv_attention:
            case R.id.activity_new_dynamic_details_tv_attention:
                if (mViewModel.getDynamicBean().isAttention()) {
                    cancelAttention();
                } else {
                    attention();
                }
                break;
            case R.id.activity_new_dynamic_details_ll_praise:
                if (mViewModel.getDynamicBean() != null) {
                    if ("1".equals(mViewModel.getDynamicBean().getIsPraise())) {
                        dynamicGiveUpClose();
                    } else {
                        dynamicGiveUp();
                    }
                }
                break;
            case R.id.activity_new_dynamic_details_tv_comment:
                // In full screen the comment button shrinks the player first; otherwise it jumps
                // to adapter position 1, the first comment after the post at position 0.
                if (mViewModel.isFullscreen()) {
                    quitFullscreen();
                } else {
                    mRecyclerView.scrollToPosition(1);
                }
                break;
            case R.id.activity_new_dynamic_details_tv_share:
                //调用分享
                shareDialog();
                break;
            case R.id.activity_new_dynamic_details_tv_fav:
                //收藏
                dynamicCollect();
                break;
            case R.id.activity_new_dynamic_details_iv_return:
                //返回
                mActivity.finish();
                break;
            case R.id.activity_new_dynamic_details_iv_more:
                moreOperate();
                break;
            // Opens the editor in place of the action row; onKeyBoardHide and closeCommentEdit
            // restore the row when the keyboard goes away.
            case R.id.activity_new_dynamic_details_tv_ed:
                if (mCommentEditView != null) {
                    mLlOperate.setVisibility(View.GONE);
                    mCommentEditView.showKeyBoard();
                }
                break;
        }
    }

    private void shareDialog() {
        // Without a configured share URL the dialog is not shown at all. The post id is appended
        // directly to the base, so base B and id 42 give B42; the dialog's listener counts shares,
        // reports and downloads the post.
        String shareWebUrl = "";
        WebUrlExBean webUrlBeen = WebUrlExBean.getWebUrlBean(SpUtil.getConfigString(
                "WebUrl"));
        if (webUrlBeen == null || webUrlBeen.getDtfShareUrl() == null || TextUtils.isEmpty(webUrlBeen.getDtfShareUrl().getUrl())) {
            return;
        } else {
            shareWebUrl = webUrlBeen.getDtfShareUrl().getUrl();
        }
        shareWebUrl += mViewModel.getDynamicBean().getDynamicId();
        ShareBean shareBean = new ShareBean("嗅嗅 - 开启一万种可能",
                "嗅嗅 - 开启一万种可能 更多精彩等你发现",
                shareWebUrl);
        DynamicShareDialog dialog = new DynamicShareDialog(mActivity);
        dialog.setShareBean(shareBean);
        dialog.setDynamicBean(mViewModel.getDynamicBean());
        dialog.setShareListner(new DynamicShareDialog.DynamicShareListener() {
            @Override
            public void onSharedComplete(DynamicExBean dynamicExBean) {
                shareNumUp(dynamicExBean.getDynamicId());
            }

            @Override
            public void onReportDynamic(DynamicExBean dynamicExBean) {
                report(dynamicExBean);
            }

            @Override
            public void onDownloadDynamic(DynamicExBean dynamicExBean) {
                downloadDynamic(dynamicExBean);
            }
        });
        dialog.show();
    }

    /**
     * Video posts download their single video address, picture posts their image list; an empty
     * address or list does nothing. The video callbacks switch to the UI thread with runOnUiThread
     * before touching the dialog and toast, while the image callbacks do so directly.
     */
    private void downloadDynamic(DynamicExBean dynamicExBean) {
        if (dynamicExBean.isVideo()) {
            if (dynamicExBean.getVideoAddress() == null || TextUtils.isEmpty(dynamicExBean.getVideoAddress())) {
                return;
            }
            DownloadUtils.downloadVideo(dynamicExBean.getVideoAddress(), new OnDownloadListener() {
                @Override
                public void onDownloadStart() {
                    showLoadingDialog(false);
                }

                @Override
                public void onDownloadComplete() {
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
            if (dynamicExBean.getImgs() == null || dynamicExBean.getImgs().isEmpty()) {
                return;
            }
            DownloadUtils.downloadImg(mActivity, dynamicExBean.getImgs(), new OnDownloadListener() {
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


    //点赞动态
    private void dynamicGiveUp() {
        // On success the bean is marked praised and not disliked, its temporary praise count
        // rises, the praise row is redrawn, and a HANDLER_PRAISE event with the list index and
        // post id tells other screens.
        showLoadingDialog();
        mViewModel.dynamicGiveup().observe(this, resource -> {
            if (resource == null) {
                return;
            }
            if (resource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (resource.status == 200 && resource.data != null &&
                    ((BuyStatusBean) resource.data).getStatus().equals("1")) {
                mViewModel.getDynamicBean().setIsPraise("1");
                mViewModel.getDynamicBean().addTmpPraiseCount();
                mViewModel.getDynamicBean().setIscai("0");
                setLlPraiseLayout();
                BusDynamicHandlerBean busDynamicHandlerBean = new BusDynamicHandlerBean();
                busDynamicHandlerBean.listIndex = mViewModel.getListIndex();
                busDynamicHandlerBean.dynamicId =
                        mViewModel.getDynamicBean().getDynamicId();
                busDynamicHandlerBean.handlerType = BusDynamicHandlerBean.HANDLER_PRAISE;
                EventBus.getDefault().post(busDynamicHandlerBean);
                ToastUtil.showToast(((BuyStatusBean) resource.data).getMsg());
            } else {
                ToastUtil.showToast(resource.msg);
            }

        });
    }

    //取消点赞动态
    private void dynamicGiveUpClose() {
        // Mirror of dynamicGiveUp: success clears the praised flag, lowers the temporary praise
        // count, redraws the row and posts HANDLER_CANCEL_PRAISE with the list index and post id.
        showLoadingDialog();
        mViewModel.dynamicGiveupClose().observe(this, resource -> {
            if (resource == null) {
                return;
            }
            if (resource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (resource.status == 200 && resource.data != null &&
                    ((BuyStatusBean) resource.data).getStatus().equals("1")) {
                mViewModel.getDynamicBean().setIsPraise("0");
                mViewModel.getDynamicBean().delTmpPraiseCount();
                setLlPraiseLayout();
                BusDynamicHandlerBean busDynamicHandlerBean = new BusDynamicHandlerBean();
                busDynamicHandlerBean.listIndex = mViewModel.getListIndex();
                busDynamicHandlerBean.dynamicId = mViewModel.getDynamicBean().getDynamicId();
                busDynamicHandlerBean.handlerType = BusDynamicHandlerBean.HANDLER_CANCEL_PRAISE;
                EventBus.getDefault().post(busDynamicHandlerBean);
                ToastUtil.showToast(((BuyStatusBean) resource.data).getMsg());
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * The grow animation runs only for the praised state, so it plays on every redraw while
     * praised, including the first one in initData.
     */
    private void setLlPraiseLayout() {
        if ("1".equals(mViewModel.getDynamicBean().getIsPraise())) {
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_large);
            mIvPraiseDynamic.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_dynamic_prasied));
            mIvPraiseDynamic.startAnimation(animation);
        } else {
            mIvPraiseDynamic.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_dynamic_praise));
        }
        if (mViewModel.getDynamicBean().getTmpZanCount() != null && !TextUtils.isEmpty(mViewModel.getDynamicBean().getTmpZanCount())) {
            mTvPraiseDynamic.setText(mViewModel.getDynamicBean().getTmpZanCount());
        } else {
            mTvPraiseDynamic.setText(mViewModel.getDynamicBean().getPraiseCount());
        }

    }

    //收藏动态
    private void dynamicCollect() {
        // One request toggles collection, and the success message decides which way it went: only
        // the exact fixed text marks the post collected, any other non-empty message marks it
        // uncollected. An empty message skips the bean update and the event.
        showLoadingDialog();
        mViewModel.dynamicCollect().observe(this, resource -> {
            if (resource == null) {
                return;
            }
            if (resource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (resource.status == 200 && resource.data != null &&
                    ((BuyStatusBean) resource.data).getStatus().equals("1")) {
                if (((BuyStatusBean) resource.data).getMsg() != null && !TextUtils.isEmpty(((BuyStatusBean) resource.data).getMsg())) {
                    BusDynamicBean busDynamicBean = new BusDynamicBean();
                    if ("收藏成功".equals(((BuyStatusBean) resource.data).getMsg())) {
                        mViewModel.getDynamicBean().setIscollect("1");
                        busDynamicBean.lastIndex = mViewModel.getListIndex();
                        busDynamicBean.type = BusDynamicBean.HANDLER_COllECT;
                    } else {
                        mViewModel.getDynamicBean().setIscollect("0");
                        busDynamicBean.lastIndex = mViewModel.getListIndex();
                        busDynamicBean.type = BusDynamicBean.HANDLER_CANCEL_COLLECT;
                    }
                    EventBus.getDefault().post(busDynamicBean);
                    updateFavIcon();
                }
                ToastUtil.showToast(((BuyStatusBean) resource.data).getMsg());
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }


    /**
     * Sets the collect icon as the top compound drawable; a drawable needs bounds before
     * setCompoundDrawables will draw it.
     */
    private void updateFavIcon() {
        if ("1".equals(mViewModel.getDynamicBean().getIscollect())) {
            Drawable drawable = GetResourceUtil.getDrawable(R.drawable.ic_dynamic_collected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
            mTvFav.setCompoundDrawables(null, drawable, null, null);
        } else {
            Drawable drawable = GetResourceUtil.getDrawable(R.drawable.ic_dynamic_collect_black);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
            mTvFav.setCompoundDrawables(null, drawable, null, null);
        }
    }

    //获取评论
    private void getCommentData(boolean isRefresh) {
        // The spinner and loading flag are cleared for any real result, success or failure. A
        // successful refresh also reports the comment change to the list screen and reloads the
        // post for its comment count; a failure marks the last page and shows the adapter's
        // failure state.
        mViewModel.getDynamicComment().observe(this, resource -> {
            if (resource == null) {
                return;
            }
            if (resource.status == -26) {
                return;
            }
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.setIsLoading(false);

            if (resource.status == 200) {
                if (isRefresh) {
                    BusDynamicBean busDynamicBean = new BusDynamicBean();
                    busDynamicBean.lastIndex = mViewModel.getListIndex();
                    busDynamicBean.type = BusDynamicBean.HANDLER_REFRESH_COMMENT;
                    EventBus.getDefault().post(busDynamicBean);
                    updateDynamicInfo();
                }
                if (resource.data != null) {
                    setCommentLayout(((DataListBean) resource.data).getList(), isRefresh);
                }
            } else {
                mViewModel.setLastPage();
                mAdapter.setLoadingFail();
            }
        });
    }

    //设置动态评论数据
    private void setCommentLayout(List<DynamicCommentExBean> list, boolean isRefresh) {
        // An empty or null page only sets the no-more-data state, even on a refresh, so setRefresh
        // is skipped then. Otherwise the inserted range starts at item count minus page size: with
        // 25 items after adding 10, positions 15 to 24 are announced.
        if (list == null || list.isEmpty()) {
            mAdapter.setNotMoreData();
        } else {
            if (isRefresh) {
                mAdapter.setRefresh();
            }
            mAdapter.addCommentList(list);
            mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - list.size(), list.size());
            mAdapter.setLoadingSuccess();
        }

    }

    //评论动态
    private void sendComment(String content, EditText editText) {
        // Text comments need non-empty content. On success the input is cleared, the hint
        // restored, the reply target reset, the editor closed and the list refreshed so the new
        // comment shows.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.msg_can_not_empty));
            return;
        }

        showLoadingDialog();
        mViewModel.commentDynamic(mReplyId, content).observe(this, resource -> {
            if (resource == null) {
                return;
            }
            if (resource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (resource.status == 200 && resource.data != null && ((BuyStatusBean) resource.data).getStatus().equals("1")) {
                editText.setText("");
                editText.setHint(GetResourceUtil.getString(R.string.say_what_to_he));
                mReplyId = "";
                closeCommentEdit();
                onRefresh();
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    //更多操作(举报，删除)
    public void moreOperate() {
        // The post's author gets report and delete; everyone else gets report only. Item 0 is
        // report and any other item is delete, which can be picked only from the two-item list.
        DynamicBean dynamicBean = mViewModel.getDynamicBean();
        String[] name;
        if (dynamicBean.getUserId().equals(App.getUserBean().getUserId())) {
            name = new String[]{GetResourceUtil.getString(R.string.report),
                    GetResourceUtil.getString(R.string.del)};
        } else {
            name = new String[]{GetResourceUtil.getString(R.string.report)};
        }
        new AlertDialog.Builder(mActivity)
                .setItems(name, (dialog, which) -> {
                    if (which == 0) {
                        report(dynamicBean);
                    } else {
                        del(dynamicBean);
                    }
                })
                .setPositiveButton(GetResourceUtil.getString(R.string.cancel),
                        null).create().show();
    }

    //删除动态
    private void del(DynamicBean dynamicBean) {
        showLoadingDialog();
        // A confirmed delete posts HANDLER_DEL with the list index and post id before the activity
        // finishes, so the list screen learns of it while this page closes.
        mViewModel.delDynamic(dynamicBean.getDynamicId()).observe(this, resource -> {
            if (resource == null) {
                return;
            }
            if (resource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (resource.status == 200) {
                if (resource.data != null &&
                        ((BuyStatusBean) resource.data).getStatus().equals("1")) {
                    ToastUtil.showToast(((BuyStatusBean) resource.data).getMsg());
                    BusDynamicHandlerBean handlerBean = new BusDynamicHandlerBean();
                    handlerBean.handlerType = BusDynamicHandlerBean.HANDLER_DEL;
                    handlerBean.listIndex = mViewModel.getListIndex();
                    handlerBean.dynamicId = dynamicBean.getDynamicId();
                    EventBus.getDefault().post(handlerBean);
                    mActivity.finish();
                } else if (resource.data != null) {
                    ToastUtil.showToast(((BuyStatusBean) resource.data).getMsg());
                }
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    //举报动态
    private void report(DynamicBean dynamicBean) {
        showLoadingDialog();
        // Any 200 answer with data shows the server's message; reporting changes no local state.
        mViewModel.reportDynamic(dynamicBean.getDynamicId()).observe(this, resource -> {
            if (resource == null) {
                return;
            }
            if (resource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (resource.status == 200 && resource.data != null) {
                ToastUtil.showToast(((BuyStatusBean) resource.data).getMsg());
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * 取消关注用户
     */
    private void cancelAttention() {
        showLoadingDialog();
        mViewModel.cancelAttentionUser().observe(this, resource -> {
            if (resource == null) {
                return;
            }
            if (resource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            // A status of 200 alone counts as success here; there is no check on the returned
            // status "1".
            if (resource.status == 200) {
                mViewModel.getDynamicBean().setIsFans("0");
                mAdapter.notifyItemChanged(0);
                // Video posts show the attention button in the player header and picture posts in
                // the top bar, so only the one in use is restyled; adapter item 0 is redrawn in
                // both cases.
                if (mViewModel.getDynamicBean().isVideo()) {
                    setAttentionLayout();
                } else {
                    setLlBarAttentionLayout();
                }
                BusDynamicHandlerBean handlerBean = new BusDynamicHandlerBean();
                handlerBean.listIndex = mViewModel.getListIndex();
                handlerBean.dynamicId = mViewModel.getDynamicBean().getDynamicId();
                handlerBean.handlerType = BusDynamicHandlerBean.HANDLER_CANCEL_ATTENTION;
                EventBus.getDefault().post(handlerBean);

                if (resource.data != null) {
                    ToastUtil.showToast(((BuyStatusBean) resource.data).getMsg());
                }
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * 关注用户
     */
    private void attention() {
        showLoadingDialog();
        // Mirror of cancelAttention: a 200 answer marks the author followed, redraws item 0 and
        // the visible attention button, and posts HANDLER_ATTENTION with the list index and post
        // id.
        mViewModel.attentionUser().observe(this, resource -> {
            if (resource == null) {
                return;
            }
            if (resource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (resource.status == 200) {
                mViewModel.getDynamicBean().setIsFans("1");
                mAdapter.notifyItemChanged(0);
                if (mViewModel.getDynamicBean().isVideo()) {
                    setAttentionLayout();
                } else {
                    setLlBarAttentionLayout();
                }

                BusDynamicHandlerBean handlerBean = new BusDynamicHandlerBean();
                handlerBean.listIndex = mViewModel.getListIndex();
                handlerBean.dynamicId = mViewModel.getDynamicBean().getDynamicId();
                handlerBean.handlerType = BusDynamicHandlerBean.HANDLER_ATTENTION;
                EventBus.getDefault().post(handlerBean);
                if (resource.data != null) {
                    ToastUtil.showToast(((BuyStatusBean) resource.data).getMsg());
                }
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * 赞评论
     */
    private void commentGiveup(DynamicCommentExBean comment, int index) {
        // Praising also clears a dislike; the praise count rises and adapter position index + 1 is
        // redrawn, since position 0 is the post.
        showLoadingDialog();
        mViewModel.commentGiveup(comment.getLivephotoId()).observe(this, resource -> {
            if (resource == null) {
                return;
            }
            if (resource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (resource.status == 200 && resource.data != null &&
                    ((BuyStatusBean) resource.data).getStatus().equals("1")) {
                comment.setIsCai("0");
                comment.setIsZan("1");
                comment.addZanCount();
                mAdapter.notifyItemChanged(index + 1);
                ToastUtil.showToast(((BuyStatusBean) resource.data).getMsg());
            }
            ToastUtil.showToast(resource.msg);
        });
    }

    /**
     * 反对评论
     */
    private void commentGivedown(DynamicCommentExBean comment, int index) {
        showLoadingDialog();
        // A dislike replaces an existing praise, lowering the praise count only when isZan was "1"
        // before the flags are reset.
        mViewModel.commentGivedown(comment.getLivephotoId()).observe(this, resource -> {
            if (resource == null) {
                return;
            }
            if (resource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (resource.status == 200 && resource.data != null &&
                    ((BuyStatusBean) resource.data).getStatus().equals("1")) {
                if ("1".equals(comment.getIsZan())) {
                    comment.delZanCount();
                }
                comment.setIsCai("1");
                comment.setIsZan("0");
                mAdapter.notifyItemChanged(index + 1);
                ToastUtil.showToast(((BuyStatusBean) resource.data).getMsg());
            }
            ToastUtil.showToast(resource.msg);
        });
    }

    /**
     * 取消赞评论
     */
    private void commentGiveupClose(DynamicCommentExBean comment, int index) {
        showLoadingDialog();
        // Withdrawing a praise lowers the count and clears the flag; the dislike flag is left as
        // it was.
        mViewModel.commentGiveupClose(comment.getLivephotoId()).observe(this, resource -> {
            if (resource == null) {
                return;
            }
            if (resource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (resource.status == 200 && resource.data != null &&
                    ((BuyStatusBean) resource.data).getStatus().equals("1")) {
                comment.setIsZan("0");
                comment.delZanCount();
                mAdapter.notifyItemChanged(index + 1);
                ToastUtil.showToast(((BuyStatusBean) resource.data).getMsg());
            }
            ToastUtil.showToast(resource.msg);
        });
    }

    /**
     * 取消反对评论
     */
    private void commentGivedownClose(DynamicCommentExBean comment, int index) {
        showLoadingDialog();
        // Withdrawing a dislike only clears its flag; no count is kept for dislikes in this class.
        mViewModel.commentGivedownClose(comment.getLivephotoId()).observe(this, resource -> {
            if (resource == null) {
                return;
            }
            if (resource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (resource.status == 200 && resource.data != null &&
                    ((BuyStatusBean) resource.data).getStatus().equals("1")) {
                comment.setIsCai("0");
                mAdapter.notifyItemChanged(index + 1);
                ToastUtil.showToast(((BuyStatusBean) resource.data).getMsg());
            }
            ToastUtil.showToast(resource.msg);
        });
    }

    @Override
    public void onSend(String content, EditText editText) {
        // The editor's select type picks the route: 0 for a picture comment, 1 for a video that is
        // uploaded first, and anything else, such as the -1 set after a media comment, for plain
        // text.
        int type = mCommentEditView.getSelectType();
        switch (type) {
            case 0://图片
                commentPic(content, editText);
                break;
            case 1://视频
                uploadVideo(content, editText);
                break;
            default://文字
                sendComment(content, editText);
                break;

        }
    }

    @Override
    public void onClickVideo() {
        selectVideo();
    }

    @Override
    public void onClickPic() {
        selectImg();
    }

    @Override
    public void onKeyBoardHide() {
        mLlOperate.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the keyboard when the editor exists and always brings back the action row.
     */
    private void closeCommentEdit() {
        if (mCommentEditView != null) {
            mCommentEditView.hideKeyBoard();
        }
        mLlOperate.setVisibility(View.VISIBLE);
    }

    /**
     * Recolors the action row white over a full-screen player or back to the normal color. The
     * praise and collect icons are swapped only when inactive, so a praised or collected post
     * keeps its active icon in both modes.
     */
    private void updataCommentBar(boolean isFullscreen) {
        if (isFullscreen) {
            mTvEd.setTextColor(GetResourceUtil.getColor(R.color.colorWhite));
            Drawable drawable = GetResourceUtil.getDrawable(R.drawable.ic_dynamic_comment_white);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvComment.setCompoundDrawables(null, drawable, null, null);
            mTvComment.setTextColor(GetResourceUtil.getColor(R.color.colorWhite));
            Drawable shareDrawable = GetResourceUtil.getDrawable(R.drawable.ic_dynamic_share_white);
            shareDrawable.setBounds(0, 0, shareDrawable.getMinimumWidth(), shareDrawable.getMinimumHeight());
            mTvShare.setCompoundDrawables(null, shareDrawable, null, null);
            mTvShare.setTextColor(GetResourceUtil.getColor(R.color.colorWhite));
            mTvPraiseDynamic.setTextColor(GetResourceUtil.getColor(R.color.colorWhite));
            mTvFav.setTextColor(GetResourceUtil.getColor(R.color.colorWhite));
            if (!"1".equals(mViewModel.getDynamicBean().getIsPraise())) {
                mIvPraiseDynamic.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_dynamic_praise_white));
            }
            if (!"1".equals(mViewModel.getDynamicBean().getIscollect())) {
                Drawable favDrawable = GetResourceUtil.getDrawable(R.drawable.ic_dynamic_collect_white);
                favDrawable.setBounds(0, 0, favDrawable.getMinimumWidth(), favDrawable.getMinimumHeight());
                mTvFav.setCompoundDrawables(null, favDrawable, null, null);
            }
        } else {
            mTvEd.setTextColor(GetResourceUtil.getColor(R.color.color3));
            Drawable drawable = GetResourceUtil.getDrawable(R.drawable.ic_dynamic_comment);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvComment.setCompoundDrawables(null, drawable, null, null);
            mTvComment.setTextColor(GetResourceUtil.getColor(R.color.color3));
            Drawable shareDrawable = GetResourceUtil.getDrawable(R.drawable.ic_dynamic_share);
            shareDrawable.setBounds(0, 0, shareDrawable.getMinimumWidth(), shareDrawable.getMinimumHeight());
            mTvShare.setCompoundDrawables(null, shareDrawable, null, null);
            mTvShare.setTextColor(GetResourceUtil.getColor(R.color.color3));
            mTvPraiseDynamic.setTextColor(GetResourceUtil.getColor(R.color.color3));
            mTvFav.setTextColor(GetResourceUtil.getColor(R.color.color3));
            if (!"1".equals(mViewModel.getDynamicBean().getIsPraise())) {
                mIvPraiseDynamic.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_dynamic_praise));
            }
            if (!"1".equals(mViewModel.getDynamicBean().getIscollect())) {
                Drawable favDrawable = GetResourceUtil.getDrawable(R.drawable.ic_dynamic_collect_black);
                favDrawable.setBounds(0, 0, favDrawable.getMinimumWidth(), favDrawable.getMinimumHeight());
                mTvFav.setCompoundDrawables(null, favDrawable, null, null);
            }
        }
    }

    //选择图片
    private void selectImg() {
        if (mCommentEditView == null || mCommentEditView.getSelectFileList() == null) {
            return;
        }
        // Asks the picker for at most nine files in total: with 3 already selected, up to 6 more
        // can be picked.
        SelectPhotoUtils.SelectFromPhotoAlbum(this, 9 - mCommentEditView.getSelectFileList().size(), false, true);
    }

    //选择视频
    private void selectVideo() {
        // The video picker is limited to a single file, matching uploadVideo's need for exactly
        // one.
        SelectPhotoUtils.SelectFromVideoAlbum(this, 1);
    }

    private void uploadVideo(String content, EditText editText) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.msg_can_not_empty));
            return;
        }
        if (mCommentEditView == null) {
            return;
        }
        if (mCommentEditView.getSelectFileList() == null) {
            return;
        }
        // Exactly one selected file is needed, and anything over 100 << 20 bytes, that is
        // 104,857,600 bytes, is refused before any upload starts.
        if (mCommentEditView.getSelectFileList().size() != 1) {
            return;
        }
        File file = (File) mCommentEditView.getSelectFileList().get(0);
        if (file.length() > 100 << 20) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.video_not_exceed_100M));
            return;
        }
        //上传视频
        final ProgressDialog pd = new ProgressDialog(mActivity);
        pd.setCancelable(false);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage(GetResourceUtil.getString(R.string.uploading_please_wait));
        pd.setTitle(GetResourceUtil.getString(R.string.warm_prompt));
        pd.setMax(100);
        pd.show();
        // Credentials, bucket and endpoint are read from stored config values afresh for each
        // upload, so a changed config takes effect on the next video.
        String AccessKey = SpUtil.getConfigString("ossId");
        String bucket = SpUtil.getConfigString("ossName");
        String SecretKey = SpUtil.getConfigString("ossKey");
        String ENDPOINT = SpUtil.getConfigString("ossDomain");

        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(AccessKey, SecretKey);
        OSS oss = new OSSClient(mActivity, ENDPOINT, credentialProvider);
        // The random UUID prefix keeps two uploads of files with the same name from sharing one
        // object key; commentVideo later sends this same name with the comment.
        mVideoName = UUID.randomUUID().toString() + "_" + file.getName();
        LogUtil.debugInfo(TAG, "static_data/uploaddata/photo/" + mVideoName);
        // 指定上传到OSS的路径
        PutObjectRequest putObjectRequest = new PutObjectRequest(bucket,
                "static_data/uploaddata/photo/" + mVideoName, file.getAbsolutePath());
        putObjectRequest.setProgressCallback((PutObjectRequest request, long currentSize, long totalSize) -> {
            // Progress is a percentage of bytes sent: 5,000,000 of 20,000,000 gives 25. The float
            // division keeps the fraction from truncating to 0 before the multiply.
            int progress = (int) (100 * ((float) currentSize / totalSize));
            pd.setProgress(progress);
        });
        oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                pd.dismiss();
                // The comment request is handed to ExecutorsUtil.mainThread, so commentVideo and
                // its observer run there instead of on the upload callback's thread.
                ExecutorsUtil.mainThread.execute(() -> {
                    commentVideo(content, editText);
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                pd.dismiss();
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    LogUtil.errorInfo(TAG, clientExcepion.toString() + ":" + clientExcepion);
                    pd.dismiss();
                    ToastUtil.showToast(clientExcepion.toString());
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtil.errorInfo(TAG, "ErrorCode:" + serviceException.getErrorCode());
                    LogUtil.errorInfo(TAG, "RequestId:" + serviceException.getRequestId());
                    LogUtil.errorInfo(TAG, "HostId:" + serviceException.getHostId());
                    LogUtil.errorInfo(TAG, "RawMessage:" + serviceException.getRawMessage());
                    ToastUtil.showToast(serviceException.getErrorCode());
                }
            }
        });
    }

    /**
     * Runs after a successful upload and checks content and selection again, then posts the
     * comment with the uploaded object name. Success clears the selection and resets the select
     * type to -1 so the next send is plain text.
     */
    final void commentVideo(String content, EditText editText) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.msg_can_not_empty));
            return;
        }
        if (mCommentEditView.getSelectFileList() == null || mCommentEditView.getSelectFileList().isEmpty()) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.please_select_picture_or_video));
            return;
        }
        showLoadingDialog();
        mViewModel.commentDynamicByVideo(mReplyId, content, mVideoName).
                observe(this, resource -> {
                            if (resource == null) {
                                return;
                            }
                            if (resource.status == -26) {
                                return;
                            }
                            dismissLoadingDialog();
                            if (resource.status == 200 && resource.data != null) {
                                editText.setText("");
                                mCommentEditView.clearSelectList();
                                mCommentEditView.setSelectType(-1);
                                closeCommentEdit();
                                onRefresh();
                                ToastUtil.showToast(((BuyStatusBean) resource.data).getMsg());
                            } else {
                                ToastUtil.showToast(resource.msg);
                            }
                        }
                );
    }

    /**
     * Unlike the video path, the picked files go to the view model directly and no OSS upload is
     * done here; success resets the editor the same way.
     */
    private void commentPic(String content, EditText editText) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.msg_can_not_empty));
            return;
        }
        if (mCommentEditView.getSelectFileList() == null || mCommentEditView.getSelectFileList().isEmpty()) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.please_select_picture_or_video));
            return;
        }
        showLoadingDialog();
        mViewModel.commentDynamicByPic(mReplyId, content, mCommentEditView.getSelectFileList()).
                observe(this, resource -> {
                            if (resource == null) {
                                return;
                            }
                            if (resource.status == -26) {
                                return;
                            }
                            dismissLoadingDialog();
                            if (resource.status == 200 && resource.data != null) {
                                editText.setText("");
                                mCommentEditView.clearSelectList();
                                mCommentEditView.setSelectType(-1);
                                closeCommentEdit();
                                onRefresh();
                                ToastUtil.showToast(((BuyStatusBean) resource.data).getMsg());
                            } else {
                                ToastUtil.showToast(resource.msg);
                            }
                        }
                );
    }

    @Override
    public void onTouchMove(float x, float y) {
    }

    @Override
    public void onFullscreen(int screenType) {
        startFullscreen();
    }

    @Override
    public void quitFullscreen(int screenType) {
        quitFullscreen();
    }

    /**
     * Gives the same result as a drag that reaches the screen height: player at screen height,
     * white action row, full-screen bottom layout and the view-model flag set.
     */
    private void startFullscreen() {
        if (mVideo != null) {
            ViewGroup.LayoutParams layoutParams = mVideo.getLayoutParams();
            layoutParams.width = mVideo.getWidth();
            layoutParams.height = SizeUtil.getScreenHeight(mActivity);
            mVideo.requestLayout();
            updataCommentBar(true);
            mVideo.updateBottomLayout(true);
            mVideo.setCurrentDynamicScreen(255);
            mViewModel.setFullscreen(true);
        }
    }

    /**
     * Returns the player to 230 dp, the same minimum drags clamp to, and restores the normal
     * action row and flag.
     */
    private void quitFullscreen() {
        if (mVideo != null) {
            ViewGroup.LayoutParams layoutParams = mVideo.getLayoutParams();
            layoutParams.width = mVideo.getWidth();
            layoutParams.height = SizeUtil.dip2px(230);
            mVideo.requestLayout();
            updataCommentBar(false);
            mVideo.updateBottomLayout(false);
            mVideo.setCurrentDynamicScreen(238);
            mViewModel.setFullscreen(false);
        }
    }

    /**
     * Only the comment count is taken from the reloaded post; the other fields of the local bean
     * stay as they are.
     */
    private void updateDynamicInfo() {
        mViewModel.getDynamicInfo().observe(this, resource -> {
            if (resource == null) {
                return;
            }
            if (resource.status == -26) {
                return;
            }
            if (resource.status == 200 && resource.data != null) {
                mTvComment.setText(
                        resource.data.getDynamicBean().getCommentCount());
            }
        });
    }
}
