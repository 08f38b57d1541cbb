/*
 * A panel for a link-mic session that can switch into a PK round, showing the peer's info, a score
 * bar with both values, and a countdown. Callers move it between states with setIsLinkMic and
 * setIsPk, push scores with setPkValue, and start the countdown with setTime or showPkResult. The
 * strand view's visibility marks a running PK and the right image's visibility marks the result
 * phase. These two flags decide which OnLinkPkListener callback a click or the timer's end fires,
 * and only the anchor side fires any. onDestroy cancels a running timer.
 */
package com.raltedex.xiuxiulive.widget.live;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.bravoto.lib_base.utils.SizeUtil;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.utils.CustomCountDownTimer;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

/**
 * 连麦PK面板
 */
public class PkPanelView extends ConstraintLayout implements
        CustomCountDownTimer.OnCountDownListener,
        View.OnClickListener {


    private ImageView mImageView;
    private TextView mTvName;
    private TextView mTvNumber;

    private TextView mTvBreakLink;
    private TextView mTvSponsorPk;

    private PkHaemalStrandView mPkHaemalStrandView;

    private TextView mTvLeftValue;
    private TextView mTvRightValue;
    private TextView mTvTime;
    private ImageView mIvLeft;
    private ImageView mIvRight;

    /**
     * When false, button clicks and the timer's end notify nothing, and setIsLinkMic hides both
     * buttons. Set it before setIsLinkMic, because that method reads it.
     */
    private boolean mIsAnchorSide;

    private CustomCountDownTimer mCustomCountDownTimer;

    private OnLinkPkListener mOnLinkPkListener;
    /**
     * Panel height in px, worked out on the first measure and kept after that. Zero means it has
     * not been computed yet.
     */
    private int mHeight;

    public PkPanelView(Context context) {
        super(context);
        init(context);
    }

    public PkPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PkPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_pk_panel, this, true);

        mImageView = findViewById(R.id.view_pk_panel_iv);
        mTvName = findViewById(R.id.view_pk_panel_tv_name);
        mTvNumber = findViewById(R.id.view_pk_panel_tv_number);

        mPkHaemalStrandView = findViewById(R.id.view_pk_panel_strand);
        mTvLeftValue = findViewById(R.id.view_pk_panel_tv_left_value);
        mTvRightValue = findViewById(R.id.view_pk_panel_tv_right_value);
        mTvTime = findViewById(R.id.view_pk_panel_tv_time);
        mTvBreakLink = findViewById(R.id.view_pk_panel_tv_break_link);
        mTvSponsorPk = findViewById(R.id.view_pk_panel_strand_tv_pk);
        mIvLeft = findViewById(R.id.view_pk_panel_iv_left);
        mIvRight = findViewById(R.id.view_pk_panel_iv_right);

        // Start with every PK-only view hidden so the panel first looks like plain link-mic.
        // setIsPk(true) shows them.
        mPkHaemalStrandView.setVisibility(View.GONE);
        mTvLeftValue.setVisibility(View.GONE);
        mTvRightValue.setVisibility(View.GONE);
        mTvTime.setVisibility(View.GONE);
        mIvLeft.setVisibility(View.GONE);
        mIvRight.setVisibility(View.GONE);

        mTvBreakLink.setOnClickListener(this);
        mTvSponsorPk.setOnClickListener(this);
    }

    /**
     * 设置是否为主播侧面板
     */
    public void setAnchorSide(boolean anchorSide) {
        mIsAnchorSide = anchorSide;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Height is half the root width scaled to 9:16, plus half the strand's natural height,
        // plus 30dp. For example, a root width of 1080 gives 540, then 540/9*16 = 960; a strand
        // height of 40 adds 20, and then the 30dp converted to px is added. The result is kept, so
        // later changes to the root width do not change it.
        if (mHeight == 0) {
            int length = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mPkHaemalStrandView.measure(length, length);
            int width = getRootView().getWidth() / 2;
            mHeight = (width / 9) * 16 + mPkHaemalStrandView.getMeasuredHeight() / 2 + SizeUtil.dip2px(30);

        }
        // The computed height is forced as EXACTLY whatever the parent asked for, while the width
        // spec passes through unchanged.
        int hs = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, hs);
    }

    public void setIsLinkMic(boolean isLinkMic) {
        if (isLinkMic) {
            setVisibility(View.VISIBLE);
            if (mIsAnchorSide) {
                mTvSponsorPk.setVisibility(View.VISIBLE);
                mTvBreakLink.setVisibility(View.VISIBLE);
                mTvBreakLink.setText(GetResourceUtil.getString(R.string.break_link_mic));
            } else {
                mTvSponsorPk.setVisibility(View.GONE);
                mTvBreakLink.setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    public void setIsPk(boolean isPk) {
        if (isPk) {
            mPkHaemalStrandView.setVisibility(View.VISIBLE);
            mTvLeftValue.setVisibility(View.VISIBLE);
            mTvRightValue.setVisibility(View.VISIBLE);
            mTvTime.setVisibility(View.VISIBLE);

            // During PK the sponsor button is hidden and the break button is relabelled. onClick
            // tells the two meanings apart by the strand's visibility.
            mTvSponsorPk.setVisibility(GONE);
            mTvBreakLink.setText(GetResourceUtil.getString(R.string.break_pk));
            Drawable drawable = GetResourceUtil.getDrawable(R.drawable.icon_pk_vs);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvTime.setCompoundDrawables(drawable, null, null, null);
        } else {
            mPkHaemalStrandView.setVisibility(View.GONE);
            mTvLeftValue.setVisibility(View.GONE);
            mTvRightValue.setVisibility(View.GONE);
            mTvTime.setVisibility(View.GONE);
            // Only the anchor side gets the sponsor button back when PK ends.
            if (mIsAnchorSide) {
                mTvSponsorPk.setVisibility(View.VISIBLE);
            }
            mTvBreakLink.setText(GetResourceUtil.getString(R.string.break_link_mic));
            mIvLeft.setVisibility(GONE);
            mIvRight.setVisibility(GONE);
            mIvLeft.setImageDrawable(null);
            mIvRight.setImageDrawable(null);
            // Cancel the timer and detach it so that a pending tick or finish cannot update or
            // notify after PK has ended.
            if (mCustomCountDownTimer != null) {
                mCustomCountDownTimer.cancel();
                mCustomCountDownTimer.setOnCountDownListener(null);
                mCustomCountDownTimer = null;
            }
        }
    }

    public void showPkResult(String time,String leftImageUrl,String rightImageUrl){
        // The result is shown only while a PK is running. Otherwise the side images are cleared
        // and the VS icon is restored without touching the timer.
        if (mPkHaemalStrandView.getVisibility() == View.VISIBLE){
            mIvLeft.setVisibility(View.VISIBLE);
            mIvRight.setVisibility(View.VISIBLE);
            ImageLoadUtil.loadImage(getContext(),leftImageUrl,mIvLeft);
            ImageLoadUtil.loadImage(getContext(),rightImageUrl,mIvRight);
            // Restarts the countdown with the given time for the result phase. The right image is
            // now visible, so onFinish will report onPkPunitiveEnd.
            setTime(time);
            Drawable drawable = GetResourceUtil.getDrawable(R.drawable.icon_pk_punitive);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvTime.setCompoundDrawables(drawable, null, null, null);
        }else {
            mIvLeft.setImageDrawable(null);
            mIvRight.setImageDrawable(null);
            mIvLeft.setVisibility(GONE);
            mIvRight.setVisibility(GONE);
            Drawable drawable = GetResourceUtil.getDrawable(R.drawable.icon_pk_vs);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvTime.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public void setUserMsg(String imgUrl, String name, String number) {
        if (mTvName != null) {
            mTvName.setText(name);
        }
        if (mTvNumber != null) {
            mTvNumber.setText(number);
        }
        if (mImageView != null) {
            ImageLoadUtil.loadImage(getContext(), imgUrl, mImageView);
        }
    }

    /**
     * 更新血条
     */
    public void setPkValue(String left, String right) {
        if (mPkHaemalStrandView != null) {
            mPkHaemalStrandView.setValue(left, right);
        }
        if (mTvLeftValue != null) {
            mTvLeftValue.setText(left);
        }
        if (mTvRightValue != null) {
            mTvRightValue.setText(right);
        }
    }

    public void setTime(String pkTime) {
        long mills;
        try {
            // pkTime is in seconds, and the product is computed in int before it widens to long,
            // so "180" gives 180000 ms. A null or non-numeric value falls back to 300000 ms.
            mills = Integer.parseInt(pkTime) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
            mills = 300000L;
        }
        // The earlier timer's listener is detached so that its later ticks and finish no longer
        // reach this panel before the new timer replaces it.
        if (mCustomCountDownTimer != null) {
            mCustomCountDownTimer.setOnCountDownListener(null);
            mCustomCountDownTimer = null;
        }
        mCustomCountDownTimer = new CustomCountDownTimer(mills, 1000L);
        mCustomCountDownTimer.setOnCountDownListener(this);
        mCustomCountDownTimer.start();
    }

    /**
     * Formats whole seconds as minutes and seconds with a fullwidth colon, so 125 becomes "02：05".
     */
    private void setCountDownTime(long seconds) {
        int time1 = (int) (seconds / 60);
        int time2 = (int) (seconds % 60);
        String time = String.format("%02d", time1) +
                '\uff1a' +
                String.format("%02d", time2);
        mTvTime.setText(time);
    }

    @Override
    public void onClick(View view) {
        if (mOnLinkPkListener == null) {
            return;
        }
        if (!mIsAnchorSide) {
            return;
        }
        switch (view.getId()) {
            case R.id.view_pk_panel_tv_break_link:
                // The same button ends the PK while one is running and ends the link-mic
                // otherwise.
                if (mPkHaemalStrandView.getVisibility() == View.VISIBLE){
                    mOnLinkPkListener.onBreakPk();
                }else {
                    mOnLinkPkListener.onBreakLinkMic();
                }
                break;
            case R.id.view_pk_panel_strand_tv_pk:
                mOnLinkPkListener.onSponsorPk();
                break;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The timer reports milliseconds, and integer division drops the fraction of a second.
        setCountDownTime(millisUntilFinished / 1000);
    }

    @Override
    public void onFinish() {
        // Only the anchor side reports the end. If the right result image is visible, the result
        // phase is over; otherwise the PK time is over.
        if (!mIsAnchorSide) {
            return;
        }
        if (mOnLinkPkListener != null) {
            if (mIvRight.getVisibility() == View.VISIBLE){
                mOnLinkPkListener.onPkPunitiveEnd();
            }else {
                mOnLinkPkListener.onPkFinish();
            }
        }
    }

    public void setOnLinkPkListener(OnLinkPkListener onLinkPkListener) {
        mOnLinkPkListener = onLinkPkListener;
    }

    public interface OnLinkPkListener {
        /**
         * 主播侧解除（挂断）PK
         */
        void onBreakPk();

        /**
         * 主播侧发起PK
         */
        void onSponsorPk();

        /**
         * pk时间结束
         * */
        void onPkFinish();

        /**
         * pk惩罚时间结束
         * */
        void onPkPunitiveEnd();
        /**
         * 主播侧解除连麦
         */
        void onBreakLinkMic();

    }

    /**
     * Call this when the panel is discarded so that no timer keeps running and calling back into
     * it.
     */
    public void onDestroy() {
        if (mCustomCountDownTimer != null) {
            mCustomCountDownTimer.cancel();
            mCustomCountDownTimer.setOnCountDownListener(null);
            mCustomCountDownTimer = null;
        }
    }
}
