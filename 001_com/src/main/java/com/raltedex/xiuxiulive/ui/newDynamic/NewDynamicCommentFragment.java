/*
 * Shows one comment on a dynamic together with its replies, and lets the user reply with text,
 * pictures or a video, like or dislike comments, follow the comment's author, report, share and
 * download. The arguments built by newInstance are copied into DynamicCommentViewModel in
 * initData. Every network action calls a ViewModel method that returns LiveData, and the fragment
 * observes it with itself as owner. The result handler updates the bean, refreshes adapter rows,
 * and for the main comment posts a BusUpdateCommentBean carrying the list index, so another screen
 * can mirror the change. Replies enter through CommentEditView.onSend, which picks the text,
 * picture or video path from the edit view's select type. The video path first uploads the file to
 * OSS and then posts the comment with the generated object name.
 */
package com.raltedex.xiuxiulive.ui.newDynamic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.lib_base.utils.ExecutorsUtil;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.bravoto.lib_base.utils.LogUtil;
import com.bravoto.lib_base.utils.SizeUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.ShareBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.NewDynamicCommentAdapter;
import com.raltedex.xiuxiulive.model.BusUpdateCommentBean;
import com.raltedex.xiuxiulive.model.DynamicCommentExBean;
import com.raltedex.xiuxiulive.model.DynamicExBean;
import com.raltedex.xiuxiulive.model.WebUrlExBean;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.ui.dialog.DynamicShareDialog;
import com.raltedex.xiuxiulive.utils.DownloadUtils;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.OnDownloadListener;
import com.raltedex.xiuxiulive.utils.SelectPhotoUtils;
import com.raltedex.xiuxiulive.utils.SpUtil;
import com.raltedex.xiuxiulive.widget.CommentEditView;
import com.raltedex.xiuxiulive.widget.videoview.Jzvd;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/*
    动态评论界面
 */
public class NewDynamicCommentFragment extends BaseFragment<DynamicCommentViewModel> implements TextView.OnEditorActionListener, LoadMoreAdapter.OnLoadingMoreListener, NewDynamicCommentAdapter.OnClickCommentListener, CommentEditView.OnCommentEditListener {
    /**
     * Root layout. A tap on it closes the comment edit view and brings back the bottom operate bar
     * (see onClick).
     */
    private ConstraintLayout mClMain;
    //评论内容视图布局
    private CommentEditView mCommentEditView;
    //顶部布局
    private LinearLayout mLlBar;
    //返回按钮
    private ImageView mIvReturn;
    //头像
    private ImageView mLlIvPhoto;
    //昵称
    private TextView mLlTvName;
    //关注按钮
    private TextView mLlTvAttention;
    //更多
    private ImageView mIvMore;
    //滚动试图
    private RecyclerView mRecyclerView;
    //编辑根布局
    private LinearLayout mLlOperate;
    //输入评论视图
    private TextView mTvEd;
    //点赞布局
    private LinearLayout mLlPraise;
    /**
     * Like icon for the main comment. setPraiseLayout swaps it between the liked and unliked
     * drawables.
     */
    private ImageView mIvPraise;
    //点赞数量
    private TextView mTvPraise;
    //分享
    private TextView mTvShare;
    //数据适配器
    private NewDynamicCommentAdapter mAdapter;
    /**
     * One vertical span. Because there is only one span, scrollToPosition reads only index 0 of
     * the arrays this manager returns.
     */
    private StaggeredGridLayoutManager mLayoutManager;
    //被回复的id
    private String replyId;
    //目标View位置及变化的最大高度
    private int mTargetViewChangeHeight;
    /**
     * Top of adapter row 0, captured on the first scroll callback and used as the fade baseline. A
     * value of 0 means it has not been captured yet.
     */
    private int mTargetViewY;
    /**
     * Files from the latest picker result. Each result clears and refills this list, then hands it
     * to the edit view.
     */
    private List<File> mFiles;
    /**
     * Object name produced by uploadVideo. commentVideo sends it so the server can find the
     * uploaded file, so it must be set before commentVideo runs.
     */
    private String mVideoName;

    /**
     * Handler used to reopen the keyboard after a delay once the picker returns.
     */
    private MyHandler mHandler;
    private static final int HANDLER_SHOWKEYBOARD = 99;//显示虚拟键盘
    static final String TAG = "NewDynamicCommentFragment";

    /**
     * The framework re-creates fragments through a public no-argument constructor, so all inputs
     * travel in the argument Bundle instead.
     */
    public NewDynamicCommentFragment() {
    }

    /**
     * Packs the main comment (Serializable), the dynamic (Parcelable), its id and the item's index
     * in the calling list under the keys that initData reads back. The index is echoed in every
     * BusUpdateCommentBean this fragment posts.
     */
    public static NewDynamicCommentFragment newInstance(DynamicCommentExBean commentBean, String dynamicId, DynamicExBean dynamicBean, int index) {
        NewDynamicCommentFragment fragment = new NewDynamicCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("commentBean", commentBean);
        bundle.putParcelable("dynamicBean", dynamicBean);
        bundle.putString("dynamicId", dynamicId);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_dynamic_comment;
    }

    @Override
    protected void initView(View rootView) {
        // Views are bound here, before initData, because initData already writes into the bar and
        // the adapter.
        super.initView(rootView);
        mFiles = new ArrayList<>();
        mClMain = (ConstraintLayout) rootView.findViewById(R.id.fragment_new_dynamic_comment_cl_main);
        mLlOperate = (LinearLayout) rootView.findViewById(R.id.fragment_new_dynamic_comment_ll_operate);
        mLlBar = (LinearLayout) rootView.findViewById(R.id.activity_comment_ll_bar);
        mIvReturn = (ImageView) rootView.findViewById(R.id.activity_comment_iv_return);
        mLlIvPhoto = (ImageView) rootView.findViewById(R.id.ll_bar_comment_iv_photo);
        mLlTvName = (TextView) rootView.findViewById(R.id.ll_bar_comment_tv_name);
        mLlTvAttention = (TextView) rootView.findViewById(R.id.ll_bar_comment_tv_attention);
        mIvMore = (ImageView) rootView.findViewById(R.id.activity_comment_iv_more);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.activity_comment_recycler);
        mCommentEditView = rootView.findViewById(R.id.activity_new_dynamic_comment_edit);
        mCommentEditView.setVideoHide();
        mTvEd = (TextView) rootView.findViewById(R.id.activity_new_dynamic_comment_tv_ed);
        mLlPraise = (LinearLayout) rootView.findViewById(R.id.activity_comment_ll_praise);
        mIvPraise = (ImageView) rootView.findViewById(R.id.activity_comment_iv_praise_comment);
        mTvPraise = (TextView) rootView.findViewById(R.id.activity_comment_tv_praise_num);
        mTvShare = (TextView) rootView.findViewById(R.id.activity_comment_tv_share);

        // A single span makes the staggered grid act as a plain vertical list.
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // mActivity comes from BaseFragment. The adapter's row 0 is the header for the main
        // comment, and the reply at list position p is drawn at row p + 1.
        mAdapter = new NewDynamicCommentAdapter(mActivity);
        mRecyclerView.setAdapter(mAdapter);

        // Fade distance for setBarAlpha.
        mTargetViewChangeHeight = SizeUtil.dip2px(55);
        // The listener feeds row 0's top into setBarAlpha on every scroll.
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        // These clicks all go to onClick below, which switches on the view id. The edit view and
        // the adapter report through the callback interfaces this class implements.
        mIvReturn.setOnClickListener(this);
        mLlTvAttention.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        mClMain.setOnClickListener(this);
        mTvEd.setOnClickListener(this);
        mCommentEditView.setOnCommentEditListener(this);
        mLlPraise.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        mAdapter.setOnClickCommentListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // ViewModelProviders.of(this) scopes the ViewModel to this fragment, so it survives
        // configuration changes. The arguments are written into it again each time initData runs.
        mViewModel = ViewModelProviders.of(this).get(DynamicCommentViewModel.class);
        // With no arguments the ViewModel keeps whatever it already holds. setPraiseLayout reads
        // the comment bean without a null check, so the arguments are expected to carry one.
        if (getArguments() != null) {
            mViewModel.setDynamicCommentBean((DynamicCommentExBean) getArguments().getSerializable("commentBean"));
            mViewModel.setDynamicBean(getArguments().getParcelable("dynamicBean"));
            mViewModel.setDynamicId(getArguments().getString("dynamicId"));
            mViewModel.setListIndex(getArguments().getInt("index"));
        }
        // The header row needs the main comment before any reply page is added.
        mAdapter.setDynamicCommentBean(mViewModel.getDynamicCommentBean());
        mAdapter.addLoadingMoreListener(this);
        setLlBarUserMsg();
        setPraiseLayout();
        // Created after the views exist, because its only message shows the edit view's keyboard.
        mHandler = new MyHandler();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are used, so a cancelled picker leaves the current selection as
        // it was.
        if (resultCode == Activity.RESULT_OK) {
            // Request code 113 marks the picked files as select type 0, which onSend routes to
            // commentPic.
            if (requestCode == 113 && data != null) {
                List<String> piclist = Matisse.obtainPathResult(data);
                // Clearing first means a new pick replaces the earlier selection instead of adding
                // to it.
                mFiles.clear();
                for (int i = 0; i < piclist.size(); i++) {
                    File file = new File(piclist.get(i));
                    mFiles.add(file);
                }
                mCommentEditView.setSelectList(mFiles);
                // The type is set only when something was picked, so an empty result keeps the
                // previous select type.
                if (mFiles.size() > 0) {
                    mCommentEditView.setSelectType(0);
                }
                // Reopens the edit view 600 ms later through MyHandler, which skips it if the view
                // is already showing.
                mHandler.sendEmptyMessageDelayed(HANDLER_SHOWKEYBOARD, 600);
            } else if (requestCode == 114 && data != null) {
                List<String> piclist = Matisse.obtainPathResult(data);
                mFiles.clear();
                for (int i = 0; i < piclist.size(); i++) {
                    File file = new File(piclist.get(i));
                    mFiles.add(file);
                }
                mCommentEditView.setSelectList(mFiles);
                if (mFiles.size() > 0) {
                    mCommentEditView.setSelectType(1);
                }
                mHandler.sendEmptyMessageDelayed(HANDLER_SHOWKEYBOARD, 600);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and frees any Jzvd players the comment rows may have started.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_comment_iv_more:
                //更多
                moreOperate();
                break;
            case R.id.activity_comment_iv_return:
                //退出
                mActivity.finish();
                break;
            case R.id.activity_comment_ll_praise:
                //给动态评论点赞
                if ("1".equals(mViewModel.getDynamicCommentBean().getIsZan())) {
                    commentGiveupClose(mViewModel.getDynamicCommentBean(), 0);
                } else {
                    commentGiveup(mViewModel.getDynamicCommentBean(), 0);
                }
                break;
            case R.id.activity_comment_tv_share:
                //分享
                shareDialog();
                break;
            case R.id.activity_new_dynamic_comment_tv_ed:
                //弹出输入视图
                if (mCommentEditView != null) {
                    // Hides the bottom bar while the edit view is shown. onKeyBoardHide and
                    // closeCommentEdit make it visible again.
                    mLlOperate.setVisibility(View.GONE);
                    mCommentEditView.showKeyBoard();
                }
                break;
            case R.id.fragment_new_dynamic_comment_cl_main:
                //关闭输入视图
                if (mCommentEditView != null && mCommentEditView.getVisibility() == View.VISIBLE) {
                    mCommentEditView.hideKeyBoard();
                    mLlOperate.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_bar_comment_tv_attention:
                //关注该评论的作者
                if (mViewModel.getDynamicCommentBean() != null) {
                    if (mViewModel.getDynamicCommentBean().isAttention()) {
                        cancelAttention();
                    } else {
                        attention();
                    }
                }
                break;
        }
    }

    ////////////////////////////获取数据////////////////////////////

    /**
     * 获取评论数据
     *
     * @param isRefresh true为刷新;false为加载更多
     */
    private void getCommentData(boolean isRefresh) {
        // Resets paging before observing, so a refresh always fetches from the first page.
        if (isRefresh) {
            mViewModel.setFirstPage();
        }
        // The observer is tied to this fragment's lifecycle and is dropped when the fragment is
        // destroyed.
        mViewModel.getCommentComment().observe(this, listResource -> {
            //结果为空或状态为 -26 时不处理
            if (listResource == null || listResource.status == -26) {
                return;
            }
            // The loading flag is cleared on any real result, so the adapter can ask for the next
            // page again.
            mAdapter.setIsLoading(false);
            if (listResource.status == 200) {
                if (listResource.data != null) {
                    setCommentLayout(listResource.data.getList(), isRefresh);
                }
            } else {
                // On any non-200 status the ViewModel's paging is marked as last page and the
                // adapter's footer shows the failure state.
                mViewModel.setLastPage();
                mAdapter.setLoadingFail();
            }
        });
    }

    private void setCommentLayout(List<DynamicCommentExBean> list, boolean isRefresh) {
        // An empty or null page only marks "no more data". On a refresh this leaves the rows
        // already shown unchanged.
        if (list == null || list.isEmpty()) {
            mAdapter.setNotMoreData();
            return;
        }
        // isRefresh tells the adapter whether to replace or append. The whole list is then redrawn
        // and the footer is set to success.
        mAdapter.addCommentList(list, isRefresh);
        mAdapter.notifyDataSetChanged();
        mAdapter.setLoadingSuccess();
    }

    @Override
    public void loadMore() {
        // Called by the adapter when it reaches the end, with the paging state that getCommentData
        // left in the ViewModel.
        getCommentData(false);
    }

    /**
     * 发送评论
     */
    private void sendComment(String content, EditText editText) {
        // Empty text is rejected locally with a toast, and no request is made.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.msg_can_not_empty));
            return;
        }
        showLoadingDialog();
        // The reply goes under the main comment, identified by its livephotoId, and addresses
        // replyId.
        mViewModel.commentToComment(replyId, content, mViewModel.getDynamicCommentBean().getLivephotoId())
                .observe(this, buyStatusBeanResource -> {
                    //结果为空或状态为 -26 时不处理
                    if (buyStatusBeanResource == null || buyStatusBeanResource.status == -26) {
                        return;
                    }
                    dismissLoadingDialog();
                    // Success needs HTTP-style status 200, non-null data and a data status of "1".
                    // Anything else shows the resource message.
                    if (buyStatusBeanResource.status == 200 && buyStatusBeanResource.data != null && buyStatusBeanResource.data.getStatus().equals("1")) {
                        editText.setText("");
                        editText.setHint(GetResourceUtil.getString(R.string.say_what_to_he));
                        // Clears the reply target and restores the default hint, so the next
                        // message is not addressed to the same user.
                        replyId = "";
                        closeCommentEdit();
                        // Reloads from the first page so the new reply shows up.
                        getCommentData(true);
                    } else {
                        ToastUtil.showToast(buyStatusBeanResource.msg);
                    }
                });
    }

    //点击评论
    @Override
    public void onClickComment(int position, DynamicCommentExBean commentBean) {
        // Adds 1 for the header row. The tapped reply at position 2 is adapter row 3.
        scrollToPosition(position + 1);
        // The reply target is the tapped comment's author. setAtUser puts that author's name into
        // the edit view before the keyboard opens.
        replyId = commentBean.getUserId();
        if (mCommentEditView != null) {
            mLlOperate.setVisibility(View.GONE);
            mCommentEditView.setAtUser(commentBean.getName());
            mCommentEditView.showKeyBoard();
        }
    }

    //点击点赞
    @Override
    public void onPraiseComment(int position, DynamicCommentExBean commentBean) {
        // Same toggle rule as the footer like button, but with the tapped reply's own position.
        if ("1".equals(commentBean.getIsZan())) {
            commentGiveupClose(commentBean, position);
        } else {
            commentGiveup(commentBean, position);
        }
    }

    //点击点踩
    @Override
    public void onDislikeComment(int position, DynamicCommentExBean commentBean) {
        if (commentBean != null) {
            // An isCai of "1" means already disliked, so the tap removes the dislike.
            if ("1".equals(commentBean.getIsCai())) {
                commentGivedownClose(commentBean, position);
            } else {
                commentGivedown(commentBean, position);
            }
        }
    }

    //点击关注
    @Override
    public void onAttentionOrCancel(DynamicCommentExBean commentBean) {
        // The commentBean argument is not read. The toggle always follows the main comment's
        // author, as the header follow button does.
        if (mViewModel.getDynamicCommentBean().isAttention()) {
            cancelAttention();
        } else {
            attention();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action to the default handling.
        return false;
    }

    /**
     * 头部布局固定信息
     */
    private void setLlBarUserMsg() {
        DynamicCommentExBean commentBean = mViewModel.getDynamicCommentBean();
        // Without a main comment the bar keeps its layout defaults.
        if (commentBean == null) {
            return;
        }
        ImageLoadUtil.loadImage(this, commentBean.getHeadImg(), mLlIvPhoto);
        mLlTvName.setText(commentBean.getName());
        setLlBarAttentionLayout();
    }

    /**
     * 头部背景透明度
     *
     * @param targetY targetView.getTop()
     */
    private void setBarAlpha(int targetY) {
        // The first call records row 0's top as the baseline. If that top is exactly 0, the
        // baseline stays 0 and is captured again on the next call.
        if (mTargetViewY == 0) {
            mTargetViewY = targetY;
        }
        // Worked example: baseline 30 px and fade height 165 px. Row 0 at top -52 gives 82, so
        // alpha is 82/165 ≈ 0.50. At top -135 the value is 165 or more, so alpha is 1. At top 30
        // it is 0 or less, so alpha is 0.
        int top = mTargetViewY - targetY;
        if (top <= 0) {
            mLlIvPhoto.setAlpha(0f);
            mLlTvName.setAlpha(0f);
            mLlTvAttention.setAlpha(0f);
        } else if (top >= mTargetViewChangeHeight) {
            mLlIvPhoto.setAlpha(1f);
            mLlTvName.setAlpha(1f);
            mLlTvAttention.setAlpha(1f);
        } else {
            mLlIvPhoto.setAlpha((float) top / (float) mTargetViewChangeHeight);
            mLlTvName.setAlpha((float) top / (float) mTargetViewChangeHeight);
            mLlTvAttention.setAlpha((float) top / (float) mTargetViewChangeHeight);
        }
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Row 0 is found only while it is laid out. Once it scrolls far enough out of view the
            // alpha stays at its last value.
            if (recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager().findViewByPosition(0) != null) {
                View firstView = recyclerView.getLayoutManager().findViewByPosition(0);
                if (firstView != null) {
                    setBarAlpha(firstView.getTop());
                }
            }
        }
    };

    /**
     * 评论点赞
     */
    private void commentGiveup(DynamicCommentExBean commentBean, int position) {
        // Likes a comment. On success it marks the comment liked and not disliked, and adds one to
        // its count.
        showLoadingDialog();
        mViewModel.commentGiveup(commentBean.getLivephotoId()).observe(this, buyStatusBeanResource -> {
            //结果为空或状态为 -26 时不处理
            if (buyStatusBeanResource == null || buyStatusBeanResource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (buyStatusBeanResource.status == 200 && buyStatusBeanResource.data != null && buyStatusBeanResource.data.getStatus().equals("1")) {
                commentBean.setIsCai("0");
                commentBean.setIsZan("1");
                commentBean.addZanCount();
                // The main comment is recognised by a matching livephotoId. It gets an EventBus
                // update for the list screen and a footer redraw, while a reply only redraws its
                // row at position + 1.
                if (commentBean.getLivephotoId().equals(mViewModel.getDynamicCommentBean().getLivephotoId())) {
                    BusUpdateCommentBean bus = new BusUpdateCommentBean();
                    bus.listIndex = mViewModel.getListIndex();
                    bus.type = BusUpdateCommentBean.HANDLER_COMMENT_GIVEUP;
                    EventBus.getDefault().post(bus);
                    setPraiseLayout();
                } else {
                    mAdapter.notifyItemChanged(position + 1);
                }
                // The success toast uses the server's data message.
                ToastUtil.showToast(buyStatusBeanResource.data.getMsg());
            } else {
                ToastUtil.showToast(buyStatusBeanResource.msg);
            }
        });
    }

    /**
     * 评论点踩
     */
    private void commentGivedown(DynamicCommentExBean commentBean, int position) {
        // Dislikes a comment. On success the like count drops by one only if the comment was
        // liked, so the count is never lowered for an unliked comment.
        showLoadingDialog();
        mViewModel.commentGivedown(commentBean.getLivephotoId()).observe(this, buyStatusBeanResource -> {
            //结果为空或状态为 -26 时不处理
            if (buyStatusBeanResource == null || buyStatusBeanResource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (buyStatusBeanResource.status == 200 && buyStatusBeanResource.data != null && buyStatusBeanResource.data.getStatus().equals("1")) {
                if ("1".equals(commentBean.getIsZan())) {
                    commentBean.delZanCount();
                }
                commentBean.setIsCai("1");
                //点踩的同时取消点赞
                commentBean.setIsZan("0");
                // Always redraws row position + 1. This method is reached only through the
                // adapter's dislike callback.
                mAdapter.notifyItemChanged(position + 1);
                ToastUtil.showToast(buyStatusBeanResource.data.getMsg());
            } else {
                ToastUtil.showToast(buyStatusBeanResource.msg);
            }
        });
    }

    /**
     * 取消评论点赞
     */
    private void commentGiveupClose(DynamicCommentExBean commentBean, int position) {
        // Removes a like. It mirrors commentGiveup: isZan becomes "0", the count drops by one, and
        // the main comment goes through EventBus and the footer while a reply goes through its
        // row.
        showLoadingDialog();
        mViewModel.commentGiveupClose(commentBean.getLivephotoId()).observe(this, buyStatusBeanResource -> {
            //结果为空或状态为 -26 时不处理
            if (buyStatusBeanResource == null || buyStatusBeanResource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (buyStatusBeanResource.status == 200 && buyStatusBeanResource.data != null && buyStatusBeanResource.data.getStatus().equals("1")) {
                commentBean.setIsZan("0");
                commentBean.delZanCount();
                if (commentBean.getLivephotoId().equals(mViewModel.getDynamicCommentBean().getLivephotoId())) {
                    BusUpdateCommentBean bus = new BusUpdateCommentBean();
                    bus.listIndex = mViewModel.getListIndex();
                    bus.type = BusUpdateCommentBean.HANDLER_COMMENT_GIVEUPCLOSE;
                    EventBus.getDefault().post(bus);
                    setPraiseLayout();
                } else {
                    mAdapter.notifyItemChanged(position + 1);
                }
                ToastUtil.showToast(buyStatusBeanResource.data.getMsg());
            } else {
                ToastUtil.showToast(buyStatusBeanResource.msg);
            }
        });
    }

    /**
     * 取消评论点踩
     */
    private void commentGivedownClose(DynamicCommentExBean commentBean, int position) {
        // Removes a dislike. Only the isCai flag changes, because a dislike never touches the like
        // count.
        showLoadingDialog();
        mViewModel.commentGivedownClose(commentBean.getLivephotoId()).observe(this, buyStatusBeanResource -> {
            //结果为空或状态为 -26 时不处理
            if (buyStatusBeanResource == null || buyStatusBeanResource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (buyStatusBeanResource.status == 200 && buyStatusBeanResource.data != null && buyStatusBeanResource.data.getStatus().equals("1")) {
                commentBean.setIsCai("0");
                mAdapter.notifyItemChanged(position + 1);
                ToastUtil.showToast(buyStatusBeanResource.data.getMsg());
            } else {
                ToastUtil.showToast(buyStatusBeanResource.msg);
            }
        });
    }

    /**
     * 关注用户
     */
    private void attention() {
        // Follows the main comment's author. Status 200 alone counts as success here, with no data
        // status check, so data may be null.
        showLoadingDialog();
        mViewModel.attentionUser().observe(this, buyStatusBeanResource -> {
            //结果为空或状态为 -26 时不处理
            if (buyStatusBeanResource == null || buyStatusBeanResource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (buyStatusBeanResource.status == 200) {
                // Sets the fans flag on the shared bean, then redraws the bar button and header
                // row 0 from it, and tells the list screen through EventBus.
                mViewModel.getDynamicCommentBean().setIsFans("1");
                setLlBarAttentionLayout();
                mAdapter.setDynamicCommentBean(mViewModel.getDynamicCommentBean());
                mAdapter.notifyItemChanged(0);
                BusUpdateCommentBean bus = new BusUpdateCommentBean();
                bus.listIndex = mViewModel.getListIndex();
                bus.type = BusUpdateCommentBean.HANDLER_COMMENT_ATTENTION;
                EventBus.getDefault().post(bus);
                // Uses the data message when present and falls back to the resource message.
                ToastUtil.showToast(buyStatusBeanResource.data != null ? buyStatusBeanResource.data.getMsg() : buyStatusBeanResource.msg);
            } else {
                ToastUtil.showToast(buyStatusBeanResource.msg);
            }
        });
    }

    /**
     * 取消关注用户
     */
    private void cancelAttention() {
        // Unfollows the author. It mirrors attention with a fans flag of "0" and the
        // CANCELATTENTION event type.
        showLoadingDialog();
        mViewModel.cancelAttentionUser().observe(this, buyStatusBeanResource -> {
            //结果为空或状态为 -26 时不处理
            if (buyStatusBeanResource == null || buyStatusBeanResource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (buyStatusBeanResource.status == 200) {
                mViewModel.getDynamicCommentBean().setIsFans("0");
                setLlBarAttentionLayout();
                mAdapter.setDynamicCommentBean(mViewModel.getDynamicCommentBean());
                mAdapter.notifyItemChanged(0);
                BusUpdateCommentBean bus = new BusUpdateCommentBean();
                bus.listIndex = mViewModel.getListIndex();
                bus.type = BusUpdateCommentBean.HANDLER_COMMENT_CANCELATTENTION;
                EventBus.getDefault().post(bus);
                ToastUtil.showToast(buyStatusBeanResource.data != null ? buyStatusBeanResource.data.getMsg() : buyStatusBeanResource.msg);
            } else {
                ToastUtil.showToast(buyStatusBeanResource.msg);
            }
        });
    }

    private void setLlBarAttentionLayout() {
        // Followed shows the "is attention" text, colour and background. Anything else, including
        // a missing bean, shows the follow style.
        if (mViewModel.getDynamicCommentBean() != null && mViewModel.getDynamicCommentBean().isAttention()) {
            mLlTvAttention.setText(GetResourceUtil.getString(R.string.is_attention));
            mLlTvAttention.setTextColor(GetResourceUtil.getColor(R.color.colorC));
            mLlTvAttention.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_is_attention));
        } else {
            mLlTvAttention.setText(GetResourceUtil.getString(R.string.attention));
            mLlTvAttention.setTextColor(GetResourceUtil.getColor(R.color.colorWhite));
            mLlTvAttention.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_fe7b88_cir));
        }
    }

    /**
     * 标题更多点击
     */
    public void moreOperate() {
        DynamicCommentExBean commentBean = mViewModel.getDynamicCommentBean();
        // The dialog has a single item, so tapping any item reports the comment. The positive
        // button only closes the dialog.
        String[] operateArray = {GetResourceUtil.getString(R.string.report)};
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setItems(operateArray, (dialog1, which) -> report())
                .setPositiveButton(GetResourceUtil.getString(R.string.cancel), null)
                .create();
        dialog.show();
    }

    private void setPraiseLayout() {
        // A liked state swaps in the filled icon and plays anim_large on it. The unliked state
        // swaps the icon without an animation.
        if ("1".equals(mViewModel.getDynamicCommentBean().getIsZan())) {
            Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.anim_large);
            mIvPraise.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_dynamic_prasied));
            mIvPraise.startAnimation(anim);
        } else {
            mIvPraise.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_dynamic_praise));
        }
        // A null count leaves the text view showing whatever it showed before.
        if (mViewModel.getDynamicCommentBean().getZan() != null) {
            mTvPraise.setText(mViewModel.getDynamicCommentBean().getZan());
        }
    }

    /**
     * 举报
     */
    private void report() {
        // Reports the comment through the ViewModel. This is also reached from the share dialog's
        // report action.
        showLoadingDialog();
        mViewModel.reportComment().observe(this, buyStatusBeanResource -> {
            //结果为空或状态为 -26 时不处理
            if (buyStatusBeanResource == null || buyStatusBeanResource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (buyStatusBeanResource.status == 200) {
                ToastUtil.showToast(buyStatusBeanResource.data.getMsg());
            } else {
                ToastUtil.showToast(buyStatusBeanResource.msg);
            }
        });
    }

    private void shareDialog() {
        // The share base address comes from the "WebUrl" config string. Without it, or with an
        // empty dtfShareUrl, no dialog opens.
        WebUrlExBean bean = WebUrlExBean.getWebUrlBean(SpUtil.getConfigString("WebUrl"));
        if (bean != null && bean.getDtfShareUrl() != null && !TextUtils.isEmpty(bean.getDtfShareUrl().getUrl())) {
            // The dynamic's id is appended directly to the base. A base ending in "id=" and
            // dynamic id 42 give a link ending in "id=42".
            String url = bean.getDtfShareUrl().getUrl() + mViewModel.getDynamicBean().getDynamicId();
            // Fixed title and description text, passed unchanged into the ShareBean with the built
            // link.
            ShareBean shareBean = new ShareBean("\u55c5\u55c5 - \u5f00\u542f\u4e00\u4e07\u79cd\u53ef\u80fd",
                    "\u55c5\u55c5 - \u5f00\u542f\u4e00\u4e07\u79cd\u53ef\u80fd \u66f4\u591a\u7cbe\u5f69\u7b49\u4f60\u53d1\u73b0",
                    url);
            DynamicShareDialog dialog = new DynamicShareDialog(mActivity);
            dialog.setShareBean(shareBean);
            dialog.setDynamicBean(mViewModel.getDynamicBean());
            dialog.setShareListner(new DynamicShareDialog.DynamicShareListener() {
                @Override
                public void onSharedComplete(DynamicExBean dynamicBean) {
                    // Counts the share on the server once the dialog reports a finished share.
                    shareNumUp(dynamicBean.getDynamicId());
                }

                @Override
                public void onReportDynamic(DynamicExBean dynamicBean) {
                    report();
                }

                @Override
                public void onDownloadDynamic(DynamicExBean dynamicBean) {
                    downloadDynamic(dynamicBean);
                }
            });
            dialog.show();
        }
    }

    private void downloadDynamic(DynamicExBean dynamicBean) {
        // Videos need a non-empty address and image posts a non-empty image list. Otherwise
        // nothing is downloaded and no feedback is shown.
        if (dynamicBean.isVideo()) {
            if (dynamicBean.getVideoAddress() != null && !TextUtils.isEmpty(dynamicBean.getVideoAddress())) {
                DownloadUtils.downloadVideo(dynamicBean.getVideoAddress(), new OnDownloadListener() {
                    @Override
                    public void onDownloadStart() {
                        showLoadingDialog(false);
                    }

                    @Override
                    public void onDownloadComplete() {
                        // The video callbacks post to the UI thread before touching the dialog and
                        // the toast. The image callbacks below act directly.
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
            }
        } else {
            if (dynamicBean.getImgs() != null && !dynamicBean.getImgs().isEmpty()) {
                DownloadUtils.downloadImg(mActivity, dynamicBean.getImgs(), new OnDownloadListener() {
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
    }

    private void shareNumUp(String dynamicId) {
        // Records a share. Unlike the other actions it shows no loading dialog.
        mViewModel.shareNumUp(dynamicId).observe(this, buyStatusBeanResource -> {
            //结果为空或状态为 -26 时不处理
            if (buyStatusBeanResource == null || buyStatusBeanResource.status == -26) {
                return;
            }
            if (buyStatusBeanResource.status == 200 && buyStatusBeanResource.data != null && buyStatusBeanResource.data.getStatus().equals("1")) {
                // Only the local dynamic bean's share count grows, and nothing is posted on
                // EventBus.
                mViewModel.getDynamicBean().addShareNum();
                ToastUtil.showToast(buyStatusBeanResource.data.getMsg());
            } else {
                ToastUtil.showToast(buyStatusBeanResource.msg);
            }
        });
    }

    public void scrollToPosition(int position) {
        // With a single span, index 0 of each array is the first or last visible adapter row.
        int fir[] = mLayoutManager.findFirstVisibleItemPositions(null);
        int las[] = mLayoutManager.findLastVisibleItemPositions(null);
        // Worked example: first visible 3 and last visible 8. Position 2 or 9 smooth-scrolls until
        // the row is on screen. Position 5 takes child 5 - 3 = 2 and scrolls by its top, so that
        // row lands at the top of the list.
        if (position <= fir[0]) {//在屏幕可见item position之前的item
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= las[0]) {//在屏幕可见item之内的item，获取当前位置的top，然后滑动到相应位置
            int top = mRecyclerView.getChildAt(position - fir[0]).getTop();
            mRecyclerView.smoothScrollBy(0, top);
        } else {//在屏幕可见item之后的item
            mRecyclerView.smoothScrollToPosition(position);
        }
    }

    @Override
    public void onSend(String content, EditText editText) {
        // Type 0 means pictures, 1 means video, and anything else means text only. The media paths
        // set the type back to -1 after a successful send.
        switch (mCommentEditView.getSelectType()) {
            case 0:
                commentPic(content, editText);
                break;
            case 1:
                uploadVideo(content, editText);
                break;
            default:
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
        // Brings back the bottom bar whenever the edit view reports its keyboard closed.
        mLlOperate.setVisibility(View.VISIBLE);
    }

    private void selectImg() {
        if (mCommentEditView != null && mCommentEditView.getSelectFileList() != null) {
            // The picker is allowed 9 minus the files already selected. With 3 selected, up to 6
            // more can be picked.
            SelectPhotoUtils.SelectFromPhotoAlbum(NewDynamicCommentFragment.this, 9 - mCommentEditView.getSelectFileList().size(), false, true);
        }
    }

    private void selectVideo() {
        // Asks for a single video, matching uploadVideo's rule of exactly one file.
        SelectPhotoUtils.SelectFromVideoAlbum(NewDynamicCommentFragment.this, 1);
    }

    /**
     * Hides the edit view and restores the bottom bar. It runs after every successful send.
     */
    private void closeCommentEdit() {
        if (mCommentEditView != null) {
            mCommentEditView.hideKeyBoard();
        }
        mLlOperate.setVisibility(View.VISIBLE);
    }

    /**
     * 先上传视频到服务器
     */
    private void uploadVideo(String content, EditText editText) {
        // Checks run in order: non-empty text, an edit view, a file list, exactly one file, and a
        // size of at most 100 × 1024 × 1024 = 104,857,600 bytes. The first failure returns,
        // silently except for the text and size checks.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.msg_can_not_empty));
            return;
        }
        if (mCommentEditView == null) return;
        if (mCommentEditView.getSelectFileList() == null) return;
        if (mCommentEditView.getSelectFileList().size() != 1) return;
        final File file = mCommentEditView.getSelectFileList().get(0);
        if (file.length() > 100 * 1024 * 1024) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.video_not_exceed_100M));
            return;
        }
        // A horizontal, non-cancelable progress dialog with a range of 0–100 shows upload progress
        // until the OSS callback dismisses it.
        ProgressDialog pDialog = new ProgressDialog(mActivity);
        pDialog.setCancelable(false);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setMessage(GetResourceUtil.getString(R.string.uploading_please_wait));
        pDialog.setTitle(GetResourceUtil.getString(R.string.warm_prompt));
        pDialog.setMax(100);
        pDialog.show();
        // The OSS access id, bucket, key and endpoint are read from the stored config for each
        // upload.
        String oSSId = SpUtil.getConfigString("ossId");
        String oSSBucket = SpUtil.getConfigString("ossName");
        String oSSKey = SpUtil.getConfigString("ossKey");
        String oSSDomain = SpUtil.getConfigString("ossDomain");
        OSSCredentialProvider ossCredentialProvider = new OSSPlainTextAKSKCredentialProvider(
                oSSId, oSSKey);
        OSS ossClient = new OSSClient(mActivity, oSSDomain, ossCredentialProvider);
        // A random UUID prefix keeps the object names of repeated uploads of one file apart, for
        // example "<uuid>_clip.mp4".
        mVideoName = UUID.randomUUID().toString() + "_" + file.getName();
        LogUtil.debugInfo(TAG, "static_data/uploaddata/photo/" + mVideoName);
        // The object key is the fixed "static_data/uploaddata/photo/" prefix plus mVideoName. The
        // upload reads the file from its absolute path.
        PutObjectRequest put = new PutObjectRequest(oSSBucket, "static_data/uploaddata/photo/" + mVideoName, file.getAbsolutePath());
        // 上传进度回调
        put.setProgressCallback((request, currentSize, totalSize) -> pDialog.setProgress((int) ((float) currentSize / totalSize * 100)));
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                pDialog.dismiss();
                // The comment is posted only after the upload succeeds. It moves to the main
                // thread because commentVideo touches views and observes LiveData.
                ExecutorsUtil.mainThread.execute(()->commentVideo(content, editText));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // On failure no comment is posted. The selection and text stay in the edit view so
                // the user can try again.
                pDialog.dismiss();
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    LogUtil.errorInfo(TAG, clientExcepion.toString() + ":" + clientExcepion);
                    pDialog.dismiss();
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
     * 发表视频
     */
    final void commentVideo(String content, EditText editText) {
        // The text and the file list are checked again because commentVideo runs later, on its own
        // task.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.msg_can_not_empty));
            return;
        }
        if (mCommentEditView.getSelectFileList() == null || mCommentEditView.getSelectFileList().isEmpty()) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.please_select_picture_or_video));
            return;
        }
        showLoadingDialog();
        // Sends the same replyId and parent id as a text reply, plus the object name from the
        // latest upload.
        mViewModel.commentToCommentByVideo(replyId, content, mViewModel.getDynamicCommentBean().getLivephotoId(), mVideoName).observe(this, buyStatusBeanResource -> {
            //结果为空或状态为 -26 时不处理
            if (buyStatusBeanResource == null || buyStatusBeanResource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (buyStatusBeanResource.status == 200 && buyStatusBeanResource.data != null) {
                editText.setText("");
                // Clears the media and sets the type to -1, so the next send falls through to the
                // text-only path in onSend.
                mCommentEditView.clearSelectList();
                mCommentEditView.setSelectType(-1);
                closeCommentEdit();
                getCommentData(true);
                ToastUtil.showToast(buyStatusBeanResource.data.getMsg());
            } else {
                ToastUtil.showToast(buyStatusBeanResource.msg);
            }
        });
    }

    /**
     * Posts a reply with the selected pictures, which are handed straight to the ViewModel without
     * a separate upload step.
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
        mViewModel.commentToCommentByPic(replyId, content, mViewModel.getDynamicCommentBean().getLivephotoId(), mCommentEditView.getSelectFileList())
                .observe(this, buyStatusBeanResource -> {
                    if (buyStatusBeanResource == null || buyStatusBeanResource.status == -26) {
                        return;
                    }
                    dismissLoadingDialog();
                    // Success here needs status 200 and non-null data. Unlike a text reply, it
                    // does not check data.getStatus().
                    if (buyStatusBeanResource.status == 200 && buyStatusBeanResource.data != null) {
                        editText.setText("");
                        mCommentEditView.clearSelectList();
                        mCommentEditView.setSelectType(-1);
                        closeCommentEdit();
                        getCommentData(true);
                        ToastUtil.showToast(buyStatusBeanResource.data.getMsg());
                    } else {
                        ToastUtil.showToast(buyStatusBeanResource.msg);
                    }
                });
    }

    /**
     * Handles only HANDLER_SHOWKEYBOARD. It is created in initData without a looper argument, so
     * it runs on the looper of that thread.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_SHOWKEYBOARD) {
                // Opens the edit view only if it is not already shown. This hides the bottom bar
                // the same way a tap on the input text does.
                if (mCommentEditView != null && !mCommentEditView.IsShow()) {
                    mLlOperate.setVisibility(View.GONE);
                    mCommentEditView.showKeyBoard();
                }
            }
        }
    }
}
