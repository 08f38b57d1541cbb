/*
 * Implements a comment input bar that shows while the soft keyboard is up and hides when it goes
 * down. It has buttons for attaching pictures or a video and a horizontal strip of the chosen
 * files. onGlobalLayout compares the visible window frame to the root height to detect the
 * keyboard and calls show or hide. Clicks and keyboard dismissal are reported through
 * OnCommentEditListener. The host supplies files through setSelectList and the media kind through
 * setSelectType, which grays out the other kind's button; deleting the last file resets the kind
 * so both buttons work again.
 */
package com.raltedex.xiuxiulive.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.bravoto.lib_base.utils.SizeUtil;
import com.bravoto.lib_base.utils.WindowSoftUtil;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.utils.GallerySnapHelper;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommentEditView extends RelativeLayout implements View.OnClickListener, View.OnLayoutChangeListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Values for selectType; -1 means nothing has been chosen and both attach buttons are enabled.
     */
    public static final int SELECT_PIC = 0;
    public static final int SELECT_VEDIO = 1;
    private EditText mEditText;
    private TextView mTextView;
    private ImageView mIvVideo;
    private ImageView mIvPic;
    private RecyclerView mRecyclerView;
    private SelectVideoImgAdapter mAdapter;
    private OnCommentEditListener mOnCommentEditListener;
    private GridLayoutManager mManager;
    private boolean mEditable = true;
    private int mRadius;
    /**
     * Lets repeated layout passes change visibility only when the keyboard state actually changes.
     */
    private boolean mIsShow;
    /**
     * The single list shared by the adapter, setSelectList, clearSelectList and the per-item
     * delete.
     */
    private List<File> mList = new ArrayList<>();
    private int selectType = -1;
    /**
     * Reused by every onGlobalLayout call instead of being allocated on each pass.
     */
    private Rect inputRect = new Rect();

    public CommentEditView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CommentEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentEditView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_comment_video:
                if (mOnCommentEditListener != null) {
                    mOnCommentEditListener.onClickVideo();
                }
                break;
            case R.id.view_comment_pic:
                if (mOnCommentEditListener != null) {
                    mOnCommentEditListener.onClickPic();
                }
                break;
            case R.id.view_comment_tv_send:
                // The trimmed text is passed together with the EditText itself; nothing here
                // rejects empty text or clears the field.
                String text = mEditText.getText().toString().trim();
                if (mOnCommentEditListener != null) {
                    mOnCommentEditListener.onSend(text, mEditText);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a growing bottom edge of the EditText hides the bar; shrinking or unchanged bounds
        // leave it as it is.
        int dy = bottom - oldBottom;
        if (dy > 0) {
            hide();
        }
    }

    @Override
    public void onGlobalLayout() {
        getWindowVisibleDisplayFrame(inputRect);
        int screenHeight = getRootView().getHeight();
        // 可见区域底部与根视图高度相差超过五分之一时视为软键盘弹出
        if (Math.abs(screenHeight - inputRect.bottom) > screenHeight / 5) {
            // The mIsShow checks make show, hide and onKeyBoardHide fire once per change rather
            // than on every layout pass; showing also requires mEditable.
            if (!mIsShow && mEditable) {
                show();
            }
        } else {
            if (mIsShow) {
                hide();
                if (mOnCommentEditListener != null) {
                    mOnCommentEditListener.onKeyBoardHide();
                }
            }
        }
    }

    private void setEditLLBottom(int bottom) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getLayoutParams();
        layoutParams.bottomMargin = bottom;
        setLayoutParams(layoutParams);
    }

    private void show() {
        setVisibility(VISIBLE);
        // Places the cursor after any existing text.
        mEditText.setSelection(mEditText.getText().toString().length());
        if (mList.size() > 0) {
            mRecyclerView.setVisibility(VISIBLE);
        } else {
            mRecyclerView.setVisibility(GONE);
        }
        mIsShow = true;
    }

    public void showKeyBoard() {
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        // The context is cast to Activity, so this method and hideKeyBoard need the view to be
        // hosted in an Activity.
        WindowSoftUtil.show((Activity) getContext());
    }

    public void hideKeyBoard() {
        WindowSoftUtil.close((Activity) getContext());
        mEditText.clearFocus();
    }

    public void setAtUser(String userName){
        // Changes only the hint, then opens the keyboard, and onGlobalLayout reacts by showing the
        // bar.
        mEditText.setHint(GetResourceUtil.getString(R.string.at_who, userName));
        showKeyBoard();
    }

    private void hide() {
        setVisibility(GONE);
        mIsShow = false;
    }

    public void setVideoHide() {
        if (mIvVideo != null) {
            mIvVideo.setVisibility(GONE);
        }
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_comment_edit, this, true);
        setBackgroundColor(GetResourceUtil.getColor(R.color.colorFA));
        mEditText = findViewById(R.id.view_comment_edit_ed);
        mTextView = findViewById(R.id.view_comment_tv_send);
        mIvVideo = findViewById(R.id.view_comment_video);
        mIvPic = findViewById(R.id.view_comment_pic);
        mRecyclerView = findViewById(R.id.view_comment_rv);
        mRadius = SizeUtil.dip2px(context, 8);
        mManager = new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mManager);
        new GallerySnapHelper().attachToRecyclerView(mRecyclerView);
        mAdapter = new SelectVideoImgAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Starts hidden and becomes visible only when onGlobalLayout detects the open keyboard.
        setVisibility(GONE);
        mIvVideo.setOnClickListener(this);
        mIvPic.setOnClickListener(this);
        mEditText.addOnLayoutChangeListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        mTextView.setOnClickListener(this);
    }

    public void setOnCommentEditListener(OnCommentEditListener onCommentEditListener) {
        this.mOnCommentEditListener = onCommentEditListener;
    }


    @Override
    protected void onDetachedFromWindow() {
        // Unregisters the keyboard check so a detached view stops reacting to layout passes.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }


    public void setSelectList(List<File> list) {
        // When video is the selected kind, the list is replaced; otherwise it is appended to. So
        // the selectType in effect at call time decides the result. An empty input leaves the
        // strip's visibility unchanged.
        if (selectType == SELECT_VEDIO) {
            mList.clear();
        }
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        if (mList.size() > 0)
            mRecyclerView.setVisibility(VISIBLE);
    }

    public void clearSelectList() {
        mList.clear();
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(GONE);
    }

    public List<File> getSelectFileList() {
        // Returns the internal list itself, so changes a caller makes show in the strip after the
        // next notify.
        if (mList != null)
            return mList;
        return null;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
        updateSelectView();
    }

    private void updateSelectView() {
        // Each media kind disables only the other kind's button; -1 or any other value re-enables
        // both.
        switch (this.selectType) {
            case SELECT_PIC:
                mIvVideo.setEnabled(false);
                mIvVideo.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_comment_video_disable));
                break;
            case SELECT_VEDIO:
                mIvPic.setEnabled(false);
                mIvPic.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_comment_pic_disable));
                break;
            default:
                mIvPic.setEnabled(true);
                mIvPic.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_comment_pic_enable));
                mIvVideo.setEnabled(true);
                mIvVideo.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_comment_video_enable));
                break;
        }
    }


    public boolean IsShow() {
        return mIsShow;
    }

    private class SelectVideoImgAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.adapter__comment_select_item, parent, false);
            return new SelectItemViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            SelectItemViewHolder holder = (SelectItemViewHolder) viewHolder;
            // Every entry, a video file included, is loaded as a local image with corners rounded
            // by mRadius.
            ImageLoadUtil.loadLocalImage(getContext(), mList.get(i), mRadius, holder.mIvPic);
        }

        @Override
        public int getItemCount() {
            return mList != null ? mList.size() : 0;
        }

        protected class SelectItemViewHolder extends RecyclerView.ViewHolder implements OnClickListener {
            public ImageView mIvPic;
            public ImageView mIvDel;

            public SelectItemViewHolder(@NonNull View itemView) {
                super(itemView);
                // Items are square, one sixth of the screen width on each side, which again needs
                // an Activity context.
                itemView.getLayoutParams().width = SizeUtil.getScreenWidth((Activity) itemView.getContext()) / 6;
                itemView.getLayoutParams().height = SizeUtil.getScreenWidth((Activity) itemView.getContext()) / 6;
                this.mIvPic = itemView.findViewById(R.id.adapter_comment_list_iv);
                this.mIvDel = itemView.findViewById(R.id.adapter_comment_list_iv_del);
                this.mIvDel.setOnClickListener(this);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                int position = getLayoutPosition();
                // Ignores clicks whose position no longer falls inside the list.
                if (position >= 0 && position < mList.size()) {
                    switch (v.getId()) {
                        case R.id.adapter_comment_list_iv_del:
                            mList.remove(position);
                            if (mList.size() ==0 ) {
                                // Emptying the strip resets the kind to -1, so both attach buttons
                                // are enabled again.
                                setSelectType(-1);
                            }
                            mAdapter.notifyDataSetChanged();
                            break;
                        // Taps on the item itself, outside the delete icon, do nothing.
                        default:
                            break;
                    }
                }

            }
        }
    }

    public interface OnCommentEditListener {
        void onClickVideo();

        void onClickPic();

        void onSend(String content, EditText editText);

        void onKeyBoardHide();
    }
}
