/*
 * Shows one dynamic post with its comment list, optional video playback, and praise, follow,
 * share, report and delete actions. initData reads the post bean and its list index from the
 * intent into DynamicDetailsViewModel and hands the same bean to NewDynamicDetailsAdapter. It then
 * picks either the video header (mClVideo, mClUser) or the compact top bar (mLlbar). Most actions
 * show a loading dialog, observe a LiveData resource from the view model, change the shared bean
 * or comment bean in place and redraw the matching adapter row or header views. Post-level changes
 * are also posted as BusDynamicHandlerBean events on EventBus, carrying the list index. Comment
 * paging runs from loadMore and onRefresh through getCommentData, and a scroll listener fades in
 * the top bar's user views as row 0 scrolls up.
 */
package com.raltedex.xiuxiulive.ui.newDynamic;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.bravoto.lib_base.utils.SizeUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.bravoto.lib_base.utils.WindowSoftUtil;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.alrovo.lib_model.model.DynamicBean;
import com.alrovo.lib_model.model.ShareBean;
import com.alrovo.lib_model.model.busdata.BusDynamicHandlerBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.NewDynamicDetailsAdapter;
import com.raltedex.xiuxiulive.model.DynamicCommentExBean;
import com.raltedex.xiuxiulive.model.DynamicExBean;
import com.raltedex.xiuxiulive.model.WebUrlExBean;
import com.raltedex.xiuxiulive.ui.BaseActivity;
import com.raltedex.xiuxiulive.ui.dialog.ShareDialog;
import com.raltedex.xiuxiulive.ui.dynamic.DynamicDetailsViewModel;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.SpUtil;
import com.raltedex.xiuxiulive.widget.videoview.Jzvd;
import com.raltedex.xiuxiulive.widget.videoview.JzvdListener;
import com.raltedex.xiuxiulive.widget.videoview.MyJzvdStd;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the single callback target for adapter clicks, the comment box's IME action, load-more,
 * pull-to-refresh and the video player. The setOnClickListener(this) calls are dispatched through
 * the onClick override below, which first calls BaseActivity's own onClick.
 */
public class NewDynamicDetailsActivity extends
        BaseActivity<DynamicDetailsViewModel> implements
        NewDynamicDetailsAdapter.OnClickDetailListener,
        TextView.OnEditorActionListener, LoadMoreAdapter.OnLoadingMoreListener,
        SwipeRefreshLayout.OnRefreshListener, JzvdListener {

    private ImageView mIvReport;
    private NewDynamicDetailsAdapter mAdapter;
    private ImageButton mIbReturn;
    private RecyclerView mRecyclerView;

    /**
     * mLlbar is the compact top bar used for non-video posts, while mClVideo and mClUser make up
     * the video header. initData shows exactly one of the two groups.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout mLlbar;
    private ConstraintLayout mClVideo;
    private ConstraintLayout mClUser;

    //头像
    private ImageView mIvPhoto;
    //名字
    private TextView mTvName;
    //关注
    private TextView mTvAttention;
    private TextView mTvTime;
    private MyJzvdStd mVideo;
    private View mViewLight;

    /**
     * Scroll distance in pixels over which the compact bar's user views go from fully transparent
     * to fully opaque. It is 55dp, converted in initView.
     */
    private int mTargetViewChangeHeight;

    private EditText mEditText;
    /**
     * User id of the comment author being replied to. onClickComment sets it, a successful send
     * resets it to "", and before any reply it is null; it is passed unchanged to commentDynamic.
     */
    private String mReplyId;
    /**
     * Kept so onDestroy can unregister it from the cache proxy. It is only assigned for video
     * posts, so it stays null otherwise.
     */
    private CacheListener mCacheListener;

    /**
     * Returns without starting anything when bean is null. listIndex is the post's position in the
     * caller's list, and it is echoed back in every bus event so the caller can update that row.
     */
    public static void startActivity(@NonNull Activity activity,DynamicBean bean,int listIndex){
        if(bean == null){
            return;
        }
        Intent intent = new Intent(activity, NewDynamicDetailsActivity.class);
        intent.putExtra("bean",bean);
        intent.putExtra("index", listIndex);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_dynamic_details;
    }

    /**
     * When the activity is reused with a new intent, it only focuses the comment box and opens the
     * keyboard. The new intent's extras are not read, so the shown post does not change. The null
     * check covers calls that arrive before initView has assigned the field.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //点击评论直接弹出键盘
        if(mEditText != null){
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
            WindowSoftUtil.show(this);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        //工具条
        mIbReturn = findViewById(R.id.activity_new_dynamic_details_iv_return);
        mIvReport = findViewById(R.id.activity_new_dynamic_details_iv_more);

        mSwipeRefreshLayout = findViewById(R.id.activity_new_dynamic_details_swp);

        //视频
        mVideo = findViewById(R.id.activity_new_dynamic_details_video);
        mViewLight = findViewById(R.id.activity_new_dynamic_details_item_light);
        mLlbar = findViewById(R.id.activity_new_dynamic_details_ll_bar);
        mClVideo = findViewById(R.id.cl_video);
        mClUser = findViewById(R.id.cl_user);

        mRecyclerView = findViewById(R.id.activity_new_dynamic_details_recycler);
        // One column, vertical. The concrete StaggeredGridLayoutManager is kept in a field because
        // scrollToPosition needs its per-span visible-position arrays.
        mLayoutManager = new StaggeredGridLayoutManager(1,1);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new NewDynamicDetailsAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        // For example, on a density-3 screen this is 165 px.
        mTargetViewChangeHeight = SizeUtil.dip2px(55);

        mIvPhoto = findViewById(R.id.activity_new_dynamic_details_iv_photo);
        mTvName = findViewById(R.id.activity_new_dynamic_details_tv_name);
        mTvTime = findViewById(R.id.activity_new_dynamic_details_tv_time);
        mTvAttention = findViewById(R.id.activity_new_dynamic_details_tv_attention);
        mEditText = findViewById(R.id.activity_new_dynamic_details_ed);

        // These three views repeat the photo, name and follow button inside the compact bar.
        // setBarAlpha fades them, and setLlBarUserMsg fills them.
        mLlIvPhoto = findViewById(R.id.ll_bar_new_dynamic_details_iv_photo);
        mLlTvName = findViewById(R.id.ll_bar_new_dynamic_details_tv_name);
        mLlTvAttention = findViewById(R.id.ll_bar_new_dynamic_details_tv_attention);

        //点赞
        mLlPraiseDynamic = findViewById(R.id.activity_new_dynamic_details_ll_praise);
        mIvPraiseDynamic = findViewById(R.id.activity_new_dynamic_details_iv_praise_dynamic);
        mTvPraiseDynamic = findViewById(R.id.activity_new_dynamic_details_tv_praise_num);

        //评论
        mTvComment = findViewById(R.id.activity_new_dynamic_details_tv_comment);
        mTvShare = findViewById(R.id.activity_new_dynamic_details_tv_share);
        mTvFav = findViewById(R.id.activity_new_dynamic_details_tv_fav);
        mLlTvAttention.setOnClickListener(this);
        mLlPraiseDynamic.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        mTvFav.setOnClickListener(this);




        // Drives the fade of the compact bar's user views from the on-screen top of adapter row 0.
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mIbReturn.setOnClickListener(this);
        mIvReport.setOnClickListener(this);
        mAdapter.setOnClickDetailListener(this);
        mEditText.setOnEditorActionListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mTvAttention.setOnClickListener(this);
    }

    /**
     * Must run after initView, because it uses mAdapter and the views assigned there. Every later
     * handler reads the post through mViewModel.getDynamicBean(), which is set here.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(DynamicDetailsViewModel.class);

        if(getIntent() != null){
            // The extra is read back as DynamicExBean, so callers must pass an instance of that
            // type even though startActivity accepts a DynamicBean.
            mViewModel.setDynamicBean((DynamicExBean) getIntent().getParcelableExtra("bean"));
            // The index falls back to -1 when the extra is missing, and that -1 is then sent in
            // bus events.
            mViewModel.setListIndex(getIntent().getIntExtra("index",-1));
        }

        // The adapter holds the same bean object as the view model. In-place changes followed by
        // notifyItemChanged(0) therefore show up in the header row.
        mAdapter.setDynamicBean(mViewModel.getDynamicBean());
        mAdapter.setDynamicListIndex(mViewModel.getListIndex());
        mAdapter.addLoadingMoreListener(this);
        setUserMsg();
        // Video posts register a cache listener for the video address and play through the proxy
        // URL, so the stream is cached locally. Playback starts at once by clicking the start
        // button in code. The listener is set so onComplete, onBackPress and onShareComplete reach
        // this activity.
        if(mViewModel.getDynamicBean().isVideo()){
            //视频缓存
            HttpProxyCacheServer proxy = App.getProxy(this);
            proxy.registerCacheListener(mCacheListener = new CacheListener() {
                                            @Override
                                            public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
                                            }
                                        }, mViewModel.getDynamicBean().getVideoAddress()
            );
            // HttpProxyCacheServer returns a local proxy address that fetches and caches the
            // remote file while it plays.
            String proxyUrl = proxy.getProxyUrl(mViewModel.getDynamicBean().getVideoAddress());
            mVideo.setUp(proxyUrl, null, 0);
            mVideo.startButton.performClick();
            mVideo.setJzvdListener(this);
            mVideo.setDynamicExBean(mViewModel.getDynamicBean());
            mVideo.setVisibility(View.VISIBLE);
            mViewLight.setVisibility(View.VISIBLE);
            mClVideo.setVisibility(View.VISIBLE);
            mClUser.setVisibility(View.VISIBLE);
            mLlbar.setVisibility(View.GONE);
        }else{
            mVideo.setVisibility(View.GONE);
            mViewLight.setVisibility(View.GONE);
            mClVideo.setVisibility(View.GONE);
            mClUser.setVisibility(View.GONE);
            mLlbar.setVisibility(View.VISIBLE);
            setLlBarUserMsg();
        }
        mTvComment.setText(mViewModel.getDynamicBean().getCommentCount());
        // Draws the bottom bar's praise icon and count from the bean's current praise state.
        setLlPraiseLayout();
    }

    /**
     * Called by the adapter when the list end comes into view. It fetches the view model's next
     * page and appends it (isFresh false).
     */
    @Override
    public void loadMore() {
        getCommentData(false);
    }

    /**
     * Resets the view model's page to the first before fetching, so setCommentLayout clears the
     * old list through setRefresh. sendComment also calls this after a successful comment.
     */
    @Override
    public void onRefresh() {
        mViewModel.setFirstPage();
        getCommentData(true);
    }

    /**
     * position counts comments only, while adapter row 0 is the post header, so the row is
     * position + 1. For example, comment 2 is row 3. The method then focuses the box, opens the
     * keyboard, records the author as the reply target and shows that author's name in the hint.
     */
    @Override
    public void onClickComment(int position, DynamicCommentExBean commentBean) {
        scrollToPosition(position + 1);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        WindowSoftUtil.show(this);
        mReplyId = commentBean.getUserId();
        mEditText.setHint(GetResourceUtil.getString(R.string.reply_how,commentBean.getName()));
    }

    //评论点赞
    @Override
    public void onPraiseComment(int position, DynamicCommentExBean commentBean) {
        if(commentBean != null){
            if("1".equals(commentBean.getIsZan())){
                commentGiveupClose(commentBean,position);
            }else{
                commentGiveup(commentBean,position);
            }
        }
    }

    //评论踩
    @Override
    public void onDislikeComment(int position, DynamicCommentExBean commentBean) {
        if(commentBean != null){
            if("1".equals(commentBean.getIsCai())){
                commentGivedownClose(commentBean,position);
            }else{
                commentGivedown(commentBean,position);
            }
        }
    }

    //关注
    @Override
    public void onAttentionOrCancel(DynamicExBean dynamicExBean) {
        if (dynamicExBean != null) {
            if (dynamicExBean.isAttention()) {
                cancelAttention();
            } else {
                attention();
            }
        }
    }

    /**
     * A null resource or a status of -26 returns before dismissLoadingDialog, so the dialog stays
     * up in that case. On data status "1" the like replaces any dislike, the count goes up and row
     * position + 1 is redrawn. resource.msg is toasted in every case that is not ignored, so
     * success shows two toasts in a row.
     */
    private void commentGiveup(DynamicCommentExBean commentBean, int position){
        showLoadingDialog();
        mViewModel.commentGiveup(commentBean.getLivephotoId()).observe(this, resource -> {
            if(resource == null || resource.status == -26){
                return;
            }
            dismissLoadingDialog();
            if(resource.status == 200
                    && resource.data!= null){
                if(resource.data.getStatus().equals("1")){
                    commentBean.setIsCai("0");
                    commentBean.setIsZan("1");
                    commentBean.addZanCount();
                    mAdapter.notifyItemChanged(position + 1);
                    ToastUtil.showToast(resource.data.getMsg());
                }
            }
            ToastUtil.showToast(resource.msg);
        });
    }


    /**
     * Like and dislike exclude each other here, so an existing like is removed, with its count
     * decremented, before the dislike flag is set. The bean has no dislike count to change.
     */
    private void commentGivedown(DynamicCommentExBean commentBean, int position){
        showLoadingDialog();
        mViewModel.commentGivedown(commentBean.getLivephotoId()).observe(this, resource -> {
            if(resource == null || resource.status == -26){
                return;
            }
            dismissLoadingDialog();
            if(resource.status == 200
                    && resource.data!= null){
                if(resource.data.getStatus().equals("1")){
                    if("1".equals(commentBean.getIsZan())){
                        commentBean.delZanCount();
                    }
                    commentBean.setIsCai("1");
                    commentBean.setIsZan("0");
                    mAdapter.notifyItemChanged(position + 1);
                    ToastUtil.showToast(resource.data.getMsg());
                }
            }
            ToastUtil.showToast(resource.msg);
        });
    }

    /**
     * Withdraws the like: it clears isZan and decrements the like count. The row is redrawn at
     * position + 1 for the header offset.
     */
    private void commentGiveupClose(DynamicCommentExBean commentBean, int position){
        showLoadingDialog();
        mViewModel.commentGiveupClose(commentBean.getLivephotoId()).observe(this, resource -> {
            if(resource == null || resource.status == -26){
                return;
            }
            dismissLoadingDialog();
            if(resource.status == 200
                    && resource.data!= null){
                if(resource.data.getStatus().equals("1")){
                    commentBean.setIsZan("0");
                    commentBean.delZanCount();
                    mAdapter.notifyItemChanged(position + 1);
                    ToastUtil.showToast(resource.data.getMsg());
                }
            }
            ToastUtil.showToast(resource.msg);
        });
    }


    /**
     * Withdrawing a dislike only clears the flag, because no count on the comment bean tracks
     * dislikes.
     */
    private void commentGivedownClose(DynamicCommentExBean commentBean, int position){
        showLoadingDialog();
        mViewModel.commentGivedownClose(commentBean.getLivephotoId()).observe(this, resource -> {
            if(resource == null || resource.status == -26){
                return;
            }
            dismissLoadingDialog();
            if(resource.status == 200
                    && resource.data!= null){
                if(resource.data.getStatus().equals("1")){
                    commentBean.setIsCai("0");
                    mAdapter.notifyItemChanged(position + 1);
                    ToastUtil.showToast(resource.data.getMsg());
                }
            }
            ToastUtil.showToast(resource.msg);
        });
    }
    //视频播放完增加播放量
    private void addWatchNum(){
        mViewModel.addWatchNum(mViewModel.getDynamicBean().getDynamicId()).observe(this, resource -> {
            if(resource == null || resource.status == -26){
                return;
            }
            if(resource.status == 200
                    && resource.data!= null){
                return;
            }
            ToastUtil.showToast(resource.msg);
        });
    }

    /**
     * Compact-bar and bottom action-bar views. They are declared here but assigned in initView.
     */
    private ImageView mLlIvPhoto;
    private TextView mLlTvName;
    private TextView mLlTvAttention;
    private LinearLayout mLlPraiseDynamic;
    private ImageView mIvPraiseDynamic;
    private TextView mTvPraiseDynamic;

    private TextView mTvComment;
    private TextView mTvShare;
    private TextView mTvFav;

    /**
     * Fills the video header's user views. initData calls it for both kinds of post, even though
     * mClUser is hidden for non-video posts.
     */
    private void setUserMsg(){
        DynamicBean bean = mViewModel.getDynamicBean();
        if(bean == null){
            return;
        }
        ImageLoadUtil.loadImage(this,bean.getHeadImg(),mIvPhoto);
        mTvName.setText(bean.getNickName());
        mTvTime.setText(bean.getTime());
        setAttentionLayout();
    }

    /**
     * Styles the video header's follow button from isAttention(). The follow handlers call it
     * again only for video posts, mirroring the layout choice in initData.
     */
    private void setAttentionLayout(){
        if(mViewModel.getDynamicBean() != null && mViewModel.getDynamicBean().isAttention()){
            mTvAttention.setText(GetResourceUtil.getString(R.string.is_attention));
            mTvAttention.setTextColor(GetResourceUtil.getColor(R.color.colorC));
            mTvAttention.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_is_attention));
        }else{
            mTvAttention.setText(GetResourceUtil.getString(R.string.attention));
            mTvAttention.setTextColor(GetResourceUtil.getColor(R.color.colorWhite));
            mTvAttention.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_fe7b88_cir));
        }
    }

    /**
     * Same fill for the compact bar, used only for non-video posts. A null bean leaves the views
     * unchanged.
     */
    private void setLlBarUserMsg(){
        DynamicBean bean = mViewModel.getDynamicBean();
        if(bean == null){
            return;
        }
        ImageLoadUtil.loadImage(this,bean.getHeadImg(),mLlIvPhoto);
        mLlTvName.setText(bean.getNickName());
        setLlBarAttentionLayout();
    }

    private void setLlBarAttentionLayout(){
        if(mViewModel.getDynamicBean() != null && mViewModel.getDynamicBean().isAttention()){
            mLlTvAttention.setText(GetResourceUtil.getString(R.string.is_attention));
            mLlTvAttention.setTextColor(GetResourceUtil.getColor(R.color.colorC));
            mLlTvAttention.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_is_attention));
        }else{
            mLlTvAttention.setText(GetResourceUtil.getString(R.string.attention));
            mLlTvAttention.setTextColor(GetResourceUtil.getColor(R.color.colorWhite));
            mLlTvAttention.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_fe7b88_cir));
        }
    }

    /**
     * The praise case toggles on isPraise "1". The comment button scrolls to row 1, the first
     * comment below the header. The compact-bar follow case has no break and runs on into default,
     * which only breaks.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_new_dynamic_details_iv_more:
                moreOperate();
                break;
            case R.id.activity_new_dynamic_details_iv_return:
                finish();
                break;
            case R.id.activity_new_dynamic_details_ll_praise:
                if(mViewModel.getDynamicBean() != null){
                    if("1".equals(mViewModel.getDynamicBean().getIsPraise())){
                        dynamicGiveUpClose();
                    }else{
                        dynamicGiveUp();
                    }
                }
                break;
            case R.id.activity_new_dynamic_details_tv_attention:
                if(mViewModel.getDynamicBean().isAttention()){
                    cancelAttention();
                }else{
                    attention();
                }
                break;
            case R.id.activity_new_dynamic_details_tv_comment:
                mRecyclerView.scrollToPosition(1);
                break;
            case R.id.activity_new_dynamic_details_tv_share:
                shareDialog();
                break;
            case R.id.ll_bar_new_dynamic_details_tv_attention:
                if(mViewModel.getDynamicBean().isAttention()){
                    cancelAttention();
                }else{
                    attention();
                }

            default:
                break;
        }
    }

    /**
     * Reads the share base URL from the stored "WebUrl" config and quietly does nothing if it is
     * missing or empty. The link is that base with the dynamic id appended directly, with no
     * separator added. A completed share through the dialog bumps the share count.
     */
    private void shareDialog(){
        WebUrlExBean webUrlBean = WebUrlExBean.getWebUrlBean(SpUtil.getConfigString("WebUrl"));
        if(webUrlBean == null || webUrlBean.getDtfShareUrl() == null || TextUtils.isEmpty(webUrlBean.getDtfShareUrl().getUrl())){
            return;
        }
        String url = webUrlBean.getDtfShareUrl().getUrl() + mViewModel.getDynamicBean().getDynamicId();
        ShareBean shareBean = new ShareBean("嗅嗅 - 开启一万种可能","嗅嗅 - 开启一万种可能 更多精彩等你发现", url);
        ShareDialog dialog = new ShareDialog(this);
        dialog.setShareBean(shareBean);
        dialog.setDynamicBean(mViewModel.getDynamicBean());
        dialog.setShareListner(new ShareDialog.ShareListener() {
            @Override
            public void onSharedComplete(DynamicExBean dynamicBean) {
                shareNumUp(dynamicBean.getDynamicId());
            }
        });
        dialog.show();
    }


    /**
     * On data status "1" it marks the post praised, clears the dislike flag and bumps the
     * temporary praise count, which setLlPraiseLayout shows in place of the server count. Ignored
     * statuses return before the loading dialog is dismissed.
     */
    private void dynamicGiveUp() {
        showLoadingDialog();
        mViewModel.dynamicGiveup().observe(this, resource -> {
            if(resource == null || resource.status == -26){
                return;
            }
            dismissLoadingDialog();
            if(resource.status == 200
                    && resource.data!= null){
                if(resource.data.getStatus().equals("1")){
                    mViewModel.getDynamicBean().setIsPraise("1");
                    mViewModel.getDynamicBean().addTmpPraiseCount();
                    mViewModel.getDynamicBean().setIscai("0");
                    setLlPraiseLayout();
                    // Type 2 tells other screens that this dynamic, at listIndex, was praised.
                    // Withdrawing a praise posts type 1.
                    BusDynamicHandlerBean busData = new BusDynamicHandlerBean();
                    busData.listIndex = mViewModel.getListIndex();
                    busData.dynamicId = mViewModel.getDynamicBean().getDynamicId();
                    busData.handlerType = BusDynamicHandlerBean.HANDLER_PRAISE;
                    EventBus.getDefault().post(busData);
                    ToastUtil.showToast(resource.data.getMsg());
                    return;
                }
                ToastUtil.showToast(resource.msg);
            }else{
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    //取消点赞
    private void dynamicGiveUpClose() {
        showLoadingDialog();
        mViewModel.dynamicGiveupClose().observe(this, resource -> {
            if(resource == null || resource.status == -26){
                return;
            }
            dismissLoadingDialog();
            if(resource.status == 200
                    && resource.data!= null){
                if(resource.data.getStatus().equals("1")){
                    mViewModel.getDynamicBean().setIsPraise("0");
                    mViewModel.getDynamicBean().delTmpPraiseCount();
                    setLlPraiseLayout();
                    BusDynamicHandlerBean busData = new BusDynamicHandlerBean();
                    busData.listIndex = mViewModel.getListIndex();
                    busData.dynamicId = mViewModel.getDynamicBean().getDynamicId();
                    busData.handlerType = BusDynamicHandlerBean.HANDLER_CANCEL_PRAISE;
                    EventBus.getDefault().post(busData);
                    ToastUtil.showToast(resource.data.getMsg());
                    return;
                }
                ToastUtil.showToast(resource.msg);
            }else{
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * A praised post gets the filled icon plus the anim_large animation, which replays on every
     * call. The count shows the temporary value when it is non-empty and otherwise falls back to
     * getPraiseCount(). For example, an empty temporary count shows the server figure.
     */
    private void setLlPraiseLayout(){
        if("1".equals(mViewModel.getDynamicBean().getIsPraise())){
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_large);
            mIvPraiseDynamic.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_dynamic_prasied));
            mIvPraiseDynamic.startAnimation(anim);
        }else{
            mIvPraiseDynamic.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_dynamic_praise));
        }
        if(mViewModel.getDynamicBean().getTmpZanCount() == null || TextUtils.isEmpty(mViewModel.getDynamicBean().getTmpZanCount())){
            mTvPraiseDynamic.setText(mViewModel.getDynamicBean().getPraiseCount());
        }else{
            mTvPraiseDynamic.setText(mViewModel.getDynamicBean().getTmpZanCount());
        }
    }

    /**
     * Only the IME send action triggers a send. Returning false leaves the event unconsumed, so
     * the keyboard's default handling still runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_SEND){
            sendComment();
        }
        return false;
    }

    //评论
    private void getCommentData(final boolean isFresh) {
        mViewModel.getDynamicComment().observe(this, resource -> {
            if(resource == null || resource.status == -26){
                return;
            }
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.setIsLoading(false);
            if(resource.status == 200){
                if(resource.data != null) {
                    setCommentLayout(resource.data.getList(),isFresh);
                }
            }else{
                mViewModel.setLastPage();
                mAdapter.setLoadingFail();
            }
        });
    }

    /**
     * An empty or null page only marks "no more data". Because setRefresh comes after that check,
     * an empty refresh leaves the old comments on screen. The insert range is counted back from
     * the new item count. For example, 13 items after adding 10 means rows 3 to 12 are announced
     * as inserted.
     */
    private void setCommentLayout(List<DynamicCommentExBean> list, final boolean isFresh){
        if(list == null || list.isEmpty()){
            mAdapter.setNotMoreData();
            return;
        }
        if(isFresh){
            mAdapter.setRefresh();
        }
        mAdapter.addCommentList(list);
        mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - list.size(), list.size());
        mAdapter.setLoadingSuccess();
    }

    //评论
    private void sendComment(){
        String content = mEditText.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            ToastUtil.showToast(GetResourceUtil.getString(R.string.msg_can_not_empty));
            return;
        }
        showLoadingDialog();
        mViewModel.commentDynamic(mReplyId, content).observe(this, resource -> {
            if(resource == null || resource.status == -26){
                return;
            }
            dismissLoadingDialog();
            if(resource.status == 200
                    && resource.data!= null){
                if(resource.data.getStatus().equals("1")){
                    mEditText.setText("");
                    mEditText.setHint(GetResourceUtil.getString(R.string.say_what_to_he));
                    mReplyId = "";
                    onRefresh();
                    return;
                }
                ToastUtil.showToast(resource.msg);
            }else{
                ToastUtil.showToast(resource.msg);
            }
        });
    }
    //对该动态的更多操作，删除或者举报
    public void moreOperate() {
        final DynamicBean bean = mViewModel.getDynamicBean();
        String[] items;
        if(bean.getUserId().equals(App.getUserBean().getUserId())){
            items = new String[]{
                    GetResourceUtil.getString(R.string.report),
                    GetResourceUtil.getString(R.string.del)
            };
        }else{
            items = new String[]{
                    GetResourceUtil.getString(R.string.report),
            };
        }
        new AlertDialog.Builder(this).setItems(items,
                (d,position) -> {
                    if (position == 0) {
                        report(bean);
                    } else {
                        del(bean);
                    }
                }).setPositiveButton(GetResourceUtil.getString(R.string.cancel), null).create().show();
    }

    /**
     * After a successful delete it posts a HANDLER_DEL event with the list index so the list can
     * drop that row, then closes this screen. A 200 response with null data shows no toast.
     */
    private void del(final DynamicBean bean){
        showLoadingDialog();
        mViewModel.delDynamic(bean.getDynamicId()).observe(this, resource -> {
            if(resource == null || resource.status == -26){
                return;
            }
            dismissLoadingDialog();
            if(resource.status == 200){
                if(resource.data != null && resource.data.getStatus().equals("1")) {
                    ToastUtil.showToast(resource.data.getMsg());
                    BusDynamicHandlerBean busData = new BusDynamicHandlerBean();
                    busData.handlerType = BusDynamicHandlerBean.HANDLER_DEL;
                    busData.listIndex = mViewModel.getListIndex();
                    busData.dynamicId = bean.getDynamicId();
                    EventBus.getDefault().post(busData);
                    finish();
                    return;
                }else if(resource.data != null){
                    ToastUtil.showToast(resource.data.getMsg());
                }
            }else{
                ToastUtil.showToast(resource.msg);
            }

        });
    }

    /**
     * Any 200 response with data shows the server's message, whatever its status field says.
     */
    private void report(final DynamicBean bean){
        showLoadingDialog();
        mViewModel.reportDynamic(bean.getDynamicId()).observe(this, resource -> {
            if(resource == null || resource.status == -26){
                return;
            }
            dismissLoadingDialog();
            if(resource.status == 200
                    && resource.data != null){
                ToastUtil.showToast(resource.data.getMsg());
                return;
            }else{
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    //给动态点赞
    private void praise(){
        DynamicBean bean = mViewModel.getDynamicBean();
        if(bean.getIsPraise().equals("1")){
            return;
        }
        showLoadingDialog();
        mViewModel.praiseDynamic(bean.getDynamicId()).observe(this, resource -> {
            if(resource == null || resource.status == -26){
                return;
            }
            dismissLoadingDialog();
            if(resource.status == 200){
                if(resource.data != null && resource.data.getStatus().equals("1")) {
                    bean.setIsPraise("1");
                    bean.addPraiseCount();
                    mAdapter.notifyItemChanged(0);
                    BusDynamicHandlerBean busData = new BusDynamicHandlerBean();
                    busData.listIndex = mViewModel.getListIndex();
                    busData.dynamicId = bean.getDynamicId();
                    busData.handlerType = BusDynamicHandlerBean.HANDLER_PRAISE;
                    EventBus.getDefault().post(busData);
                    return;
                }else if(resource.data != null) {
                    ToastUtil.showToast(resource.data.getMsg());
                }
            }else{
                ToastUtil.showToast(GetResourceUtil.getString(R.string.operation_failed));
            }
        });
    }

    /**
     * Success is decided by the HTTP-level status 200 alone, without checking a status field in
     * the data. The toast prefers the data message and falls back to resource.msg.
     */
    private void cancelAttention() {
        showLoadingDialog();
        mViewModel.cancelAttentionUser().observe(this, resource -> {
            if(resource == null || resource.status == -26){
                return;
            }
            dismissLoadingDialog();
            if (resource.status == 200) {
                // Which attention view is redrawn depends on isVideo(), matching the layout chosen
                // in initData. The unfollow event tells other screens that the follow state changed.
                mViewModel.getDynamicBean().setIsFans("0");
                mAdapter.notifyItemChanged(0);
                if(mViewModel.getDynamicBean().isVideo()){
                    setAttentionLayout();
                }else{
                    setLlBarAttentionLayout();
                }

                BusDynamicHandlerBean handlerBean = new BusDynamicHandlerBean();
                handlerBean.listIndex = mViewModel.getListIndex();
                handlerBean.dynamicId = mViewModel.getDynamicBean().getDynamicId();
                handlerBean.handlerType = BusDynamicHandlerBean.HANDLER_CANCEL_ATTENTION;
                EventBus.getDefault().post(handlerBean);
                ToastUtil.showToast(resource.data != null ? resource.data.getMsg() : resource.msg);
                return;
            }
            ToastUtil.showToast(resource.msg);
        });
    }

    /**
     * Mirror of cancelAttention: it sets isFans to "1", redraws the follow button of the visible
     * layout and posts HANDLER_ATTENTION.
     */
    private void attention() {
        showLoadingDialog();
        mViewModel.attentionUser().observe(this, resource -> {
            if(resource == null || resource.status == -26){
                return;
            }
            dismissLoadingDialog();
            if (resource.status == 200) {
                mViewModel.getDynamicBean().setIsFans("1");
                mAdapter.notifyItemChanged(0);
                if(mViewModel.getDynamicBean().isVideo()){
                    setAttentionLayout();
                }else{
                    setLlBarAttentionLayout();
                }

                BusDynamicHandlerBean bean = new BusDynamicHandlerBean();
                bean.listIndex = mViewModel.getListIndex();
                bean.dynamicId = mViewModel.getDynamicBean().getDynamicId();
                bean.handlerType = BusDynamicHandlerBean.HANDLER_ATTENTION;
                EventBus.getDefault().post(bean);
                ToastUtil.showToast(resource.data != null ? resource.data.getMsg() : resource.msg);
                return;
            }
            ToastUtil.showToast(resource.msg);
        });
    }

    /**
     * Target at or above the first visible row: smooth-scroll to it. Target on screen: getChildAt
     * takes an index among the laid-out children, so it uses position minus the first visible row.
     * For example, first visible row 4 and target 6 give child 2, and scrolling by that child's
     * top brings it to the top. Target below the screen: smooth-scroll until it comes into view.
     * Only index [0] is read because there is one span.
     */
    public void scrollToPosition(int position) {
        int[] visableFirst = mLayoutManager.findFirstVisibleItemPositions(null);
        int[] visableLast = mLayoutManager.findLastVisibleItemPositions(null);
        if (position <= visableFirst[0]) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= visableLast[0]) {
            int movePosition = position - visableFirst[0];
            View child = mRecyclerView.getChildAt(movePosition);
            int top = child.getTop();
            mRecyclerView.smoothScrollBy(0, top);
        } else {
            mRecyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * Top of row 0 captured on a scroll callback, used as the baseline for the fade. 0 means
     * unset, so the first nonzero top seen becomes the baseline.
     */
    private int mTargetViewY;
    /**
     * Only acts while row 0 is laid out. Once it scrolls off, the bar keeps its last alpha, which
     * is usually fully opaque.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //根据第一个 item 的顶部位置调整标题栏的透明度
            if (recyclerView.getLayoutManager() == null ||
                    recyclerView.getLayoutManager().findViewByPosition(0) == null) {
                return;
            }
            View targetView = recyclerView.getLayoutManager().findViewByPosition(0);
            if (targetView != null) {
                setBarAlpha(targetView.getTop());
            }
        }
    };

    private StaggeredGridLayoutManager mLayoutManager;

    /**
     * dy is the baseline top minus the current top, so it grows as the list scrolls up. For
     * example, with a 165 px threshold, a baseline of 200 and a current top of 117 give dy 83 and
     * an alpha of about 0.5. Multiplying by 1f forces float division, which integer division would
     * truncate to 0.
     */
    private void setBarAlpha(int targetViewTopY_onScroll) {
        if (mTargetViewY == 0) {
            mTargetViewY = targetViewTopY_onScroll;
        }
          int dy = mTargetViewY - targetViewTopY_onScroll;
        //大于 0 的时候是向上滑
        if (dy <= 0) {
            mLlIvPhoto.setAlpha(0);
            mLlTvName.setAlpha(0);
            mLlTvAttention.setAlpha(0);
        } else if (dy >= mTargetViewChangeHeight) {
            mLlIvPhoto.setAlpha(1);
            mLlTvName.setAlpha(1);
            mLlTvAttention.setAlpha(1);
        } else {
            mLlIvPhoto.setAlpha(dy / (mTargetViewChangeHeight * 1f));
            mLlTvName.setAlpha(dy / (mTargetViewChangeHeight * 1f));
            mLlTvAttention.setAlpha(dy / (mTargetViewChangeHeight * 1f));
        }
    }

    /**
     * Ignores events for other posts. Only praise, follow and unfollow change the bean here; other
     * handler types fall through the switch unchanged. Updates redraw adapter row 0 and not the
     * bottom bar.
     */
    @Subscribe
    public void handlerDynamic(BusDynamicHandlerBean bean) {
        if(bean == null){
            return;
        }
        DynamicBean dynamicBean = mViewModel.getDynamicBean();
        if(dynamicBean == null){
            return;
        }
        if(dynamicBean.getDynamicId().equals(bean.dynamicId)){
            switch(bean.handlerType){
                //点赞
                case BusDynamicHandlerBean.HANDLER_PRAISE:
                    dynamicBean.setIsPraise("1");
                    dynamicBean.addPraiseCount();
                    mAdapter.notifyItemChanged(0);
                    break;
                //关注
                case BusDynamicHandlerBean.HANDLER_ATTENTION:
                    dynamicBean.setIsFans("1");
                    mAdapter.notifyItemChanged(0);
                    break;
                //取消关注
                case BusDynamicHandlerBean.HANDLER_CANCEL_ATTENTION:
                    dynamicBean.setIsFans("0");
                    mAdapter.notifyItemChanged(0);
                    break;
            }
        }
    }

    /**
     * Registering in onStop and unregistering in onRestart means this activity receives bus events
     * only while another screen covers it. Its own posts, sent while it is visible, do not come
     * back to it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters before the screen becomes visible again, so the bean is not changed twice by its
     * own actions.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        EventBus.getDefault().unregister(this);
    }

    //销毁播放的视频
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
        if (mCacheListener != null) {
            App.getProxy(this).unregisterCacheListener(mCacheListener);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hands the playing video to Jzvd's pause handling when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Player callback when the video finishes, used to count one view.
     */
    @Override
    public void onComplete() {
        addWatchNum();
    }

    /**
     * The player's back action closes the whole screen.
     */
    @Override
    public void onBackPress() {
        finish();
    }

    /**
     * Shares started from the player's own UI go through the same counter as shareDialog.
     */
    @Override
    public void onShareComplete(String dynamicId) {
        shareNumUp(dynamicId);
    }

    //增加分享次数
    private void shareNumUp(String dynamicId){
        mViewModel.shareNumUp(dynamicId).observe(this, resource -> {
            if(resource == null || resource.status == -26){
                return;
            }
            if(resource.status == 200){
                if(resource.data != null && resource.data.getStatus().equals("1")) {
                    mViewModel.getDynamicBean().addShareNum();
                    ToastUtil.showToast(resource.data.getMsg());
                    return;
                }
                ToastUtil.showToast(resource.msg);
            }else{
                ToastUtil.showToast(resource.msg);
            }
        });
    }
}
