/*
 * Shows a bottom dialog with the other side's name and avatar while waiting for them to answer a
 * link-mic or PK request. When the user taps cancel, it reports the cancel to its listener along
 * with the opposite room number. setUserMsg can be called before or after initView. If called
 * before, the values are only stored and initView applies them. If called after, the existing
 * views are updated directly.
 */
package com.raltedex.xiuxiulive.ui.live.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bravoto.customview.CircleImageView;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseDialog;

/**
 * 等待对方回应的dialog
 */
public class WaitOppositeAcceptDialog extends BaseDialog {

    private CircleImageView mCircleImageView;
    private TextView mTvName;
    private String mUserName;
    private String mHeadImg;
    private String mOppositeNumber;//对方的房间号
    private OnWaitOppositeAcceptListener mOnWaitOppositeAcceptListener;
    //判断是连麦的弹窗还是pk的弹窗,默认为false
    private boolean mIsLinkMic;

    public WaitOppositeAcceptDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_wait_opposite_accept;
    }

    @Override
    protected void initView() {
        initWindow(1, Gravity.BOTTOM);
        mCircleImageView = findViewById(R.id.dialog_wait_opposite_accept_iv);
        mTvName = findViewById(R.id.dialog_wait_opposite_accept_tv_name);
        findViewById(R.id.dialog_wait_opposite_accept_tv_cancel).setOnClickListener(this);
        // Values stored by an earlier setUserMsg call are applied here, because the views did not
        // exist then. An empty name or image leaves the layout's default in place.
        if (!TextUtils.isEmpty(mUserName)) {
            mTvName.setText(mUserName);
        }
        if (!TextUtils.isEmpty(mHeadImg)) {
            ImageLoadUtil.loadImage(getContext(), mHeadImg, mCircleImageView);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any click dismisses the dialog first, so the listener always runs after the dialog is
        // closed.
        dismiss();
        if (v.getId() == R.id.dialog_wait_opposite_accept_tv_cancel) {
            if (mOnWaitOppositeAcceptListener != null) {
                // The flag set by setLinkMic picks the callback. It defaults to false, so without
                // a setLinkMic(true) call, a cancel is reported as a PK cancel.
                if (mIsLinkMic) {
                    //取消连麦
                    mOnWaitOppositeAcceptListener.onCancelWaitLinkMic(mOppositeNumber);
                } else {
                    //取消pk
                    mOnWaitOppositeAcceptListener.onCancelWaitPk(mOppositeNumber);
                }
            }
        }
    }

    /**
     * userName and headImg must be non-null because equals is called on them. A view is redrawn
     * only when it exists and the value differs from the stored one.
     */
    public void setUserMsg(String oppositeNumber, String userName, String headImg) {
        mOppositeNumber = oppositeNumber;
        if (mTvName != null && !userName.equals(mUserName)) {
            mTvName.setText(userName);
        }
        if (mCircleImageView != null && !headImg.equals(mHeadImg)) {
            ImageLoadUtil.loadImage(getContext(), headImg, mCircleImageView);
        }

        // The fields are stored after the comparisons above, so each call is compared with the
        // previous call's values.
        mUserName = userName;
        mHeadImg = headImg;
    }

    public void setLinkMic(boolean linkMic) {
        this.mIsLinkMic = linkMic;
    }

    public void setOnWaitOppositeAcceptListener(OnWaitOppositeAcceptListener listener) {
        mOnWaitOppositeAcceptListener = listener;
    }

    public interface OnWaitOppositeAcceptListener {

        void onCancelWaitPk(String oppositeRoomNum);

        void onCancelWaitLinkMic(String oppositeRoomNum);
    }
}
