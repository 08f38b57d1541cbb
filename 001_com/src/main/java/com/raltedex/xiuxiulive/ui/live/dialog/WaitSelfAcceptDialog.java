/*
 * Shows a bottom dialog when the other side asks this user for a link-mic or PK, with accept and
 * reject buttons. The reject button shows a 30 second countdown. Tapping either button dismisses
 * the dialog, calls the matching listener method with the opposite room number, and stops the
 * timer. When the timer runs out, the dialog closes without notifying the listener. setUserMsg
 * starts the countdown unless the same room is already being counted, and onDestroy releases the
 * timer for good.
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
import com.raltedex.xiuxiulive.utils.CustomCountDownTimer;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

/**
 * 等待自己回应的dialog
 */
public class WaitSelfAcceptDialog extends BaseDialog implements CustomCountDownTimer.OnCountDownListener {

    private CircleImageView mCircleImageView;
    private TextView mTvName;
    private TextView mTvTitle;
    private TextView mTvReject;

    //判断是连麦的弹窗还是pk的弹窗,默认为false
    private boolean mIsLinkMic;
    //头像
    private String mHeadImg;
    //名字
    private String mUserName;
    //对方的房间号
    private String mOppositeNumber;
    //计时器
    private CustomCountDownTimer mCountDownTimer;
    //是否正在计时
    private boolean mIsStart;

    private OnWaitSelfAcceptListener mOnWaitSelfAcceptListener;

    public WaitSelfAcceptDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_wait_self_accept;
    }

    @Override
    protected void initView() {
        //30s倒计时
        mCountDownTimer = new CustomCountDownTimer(30000, 1000);
        // The timer is created here, so a setUserMsg call made before initView finds it null and
        // starts no countdown.
        mCountDownTimer.setOnCountDownListener(this);

        initWindow(1, Gravity.BOTTOM);
        mCircleImageView = findViewById(R.id.dialog_wait_self_accept_iv);
        mTvName = findViewById(R.id.dialog_wait_self_accept_tv_name);
        mTvTitle = findViewById(R.id.dialog_wait_self_accept_tv_title);
        mTvReject = findViewById(R.id.dialog_wait_self_accept_tv_reject);
        findViewById(R.id.dialog_wait_self_accept_tv_accept).setOnClickListener(this);
        mTvReject.setOnClickListener(this);
        if (!TextUtils.isEmpty(mUserName)) {
            mTvName.setText(mUserName);
        }
        if (!TextUtils.isEmpty(mHeadImg)) {
            ImageLoadUtil.loadImage(getContext(), mHeadImg, mCircleImageView);
        }
        // The title reflects the flag at build time. Later changes go through setLinkMic, which
        // rewrites it.
        if (mIsLinkMic) {
            mTvTitle.setText(GetResourceUtil.getString(R.string.someone_sponsor_link_to_you));
        } else {
            mTvTitle.setText(GetResourceUtil.getString(R.string.someone_sponsor_pk_to_you));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The dialog is closed before the listener runs. The timer is stopped after the callback,
        // whichever button was tapped.
        dismiss();
        switch (v.getId()) {
            case R.id.dialog_wait_self_accept_tv_accept:
                //接收
                if (mOnWaitSelfAcceptListener != null) {
                    if (mIsLinkMic) {
                        mOnWaitSelfAcceptListener.onAcceptLinkMic(mOppositeNumber);
                    } else {
                        mOnWaitSelfAcceptListener.onAcceptPk(mOppositeNumber);
                    }
                }
                break;
            case R.id.dialog_wait_self_accept_tv_reject:
                //拒绝
                if (mOnWaitSelfAcceptListener != null) {
                    if (mIsLinkMic) {
                        mOnWaitSelfAcceptListener.onRejectLinkMic(mOppositeNumber);
                    } else {
                        mOnWaitSelfAcceptListener.onRejectPk(mOppositeNumber);
                    }
                }
                break;
            default:
                break;
        }
        // Clearing the flag means the next setUserMsg, even for the same room, starts a fresh
        // countdown.
        if (mIsStart) {
            mIsStart = false;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Example: two calls for room A while counting start the timer only once. A call for room B,
     * or a call after a click or timeout cleared mIsStart, starts it again. oppositeNumber and
     * userName must be non-null.
     */
    public void setUserMsg(String oppositeNumber, String userName, String headImg) {
        //对方的房间号和是否正在计时,当这两个状态同时满足,表明是点击连续的.计时器就不会重新计时
        if (!oppositeNumber.equals(mOppositeNumber) || !mIsStart) {
            if (mCountDownTimer != null) {
                //开始计时
                mCountDownTimer.start();
                mIsStart = true;
            }
        }
        if (mTvName != null && !userName.equals(mUserName)) {
            mTvName.setText(userName);
        }
        // headImg may be null here, and it is then stored as null. The next non-null image will
        // differ from it and load.
        if (mCircleImageView != null && headImg != null && !headImg.equals(mHeadImg)) {
            ImageLoadUtil.loadImage(getContext(), headImg, mCircleImageView);
        }
        mHeadImg = headImg;
        mUserName = userName;
        mOppositeNumber = oppositeNumber;
    }

    /**
     * An unchanged flag returns early so the title is not rewritten. Before initView, only the
     * field changes, and initView picks the title from it.
     */
    public void setLinkMic(boolean linkMic) {
        if (this.mIsLinkMic == linkMic) {
            return;
        }
        this.mIsLinkMic = linkMic;
        if (mTvTitle != null) {
            if (mIsLinkMic) {
                mTvTitle.setText(GetResourceUtil.getString(R.string.someone_sponsor_link_to_you));
            } else {
                mTvTitle.setText(GetResourceUtil.getString(R.string.someone_sponsor_pk_to_you));
            }
        }
    }

    /**
     * Integer division drops the remainder, so 12,500 ms remaining is shown as "12". This writes
     * to mTvReject, which exists once initView has run, and the timer that calls it is also
     * created there.
     */
    private void setTime(long milliUntilFinished) {
        String time = String.valueOf(milliUntilFinished / 1000);
        mTvReject.setText(GetResourceUtil.getString(R.string.reject_count_down, time));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        setTime(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        // A timeout only closes the dialog and makes no listener call. The cleared flag lets the
        // next request restart the countdown.
        mIsStart = false;
        dismiss();
    }

    public void setOnWaitSelfAcceptListener(OnWaitSelfAcceptListener onWaitSelfAcceptListener) {
        this.mOnWaitSelfAcceptListener = onWaitSelfAcceptListener;
    }

    /**
     * After this, setUserMsg can no longer start a countdown and onClick skips cancelling, because
     * both check for null.
     */
    public void onDestroy() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    public interface OnWaitSelfAcceptListener {

        void onAcceptPk(String oppositeRoomNum);

        void onAcceptLinkMic(String oppositeRoomNum);

        void onRejectPk(String oppositeRoomNum);

        void onRejectLinkMic(String oppositeRoomNum);
    }
}
