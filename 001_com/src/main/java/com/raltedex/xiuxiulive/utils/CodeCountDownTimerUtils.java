package com.raltedex.xiuxiulive.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The SMS-code countdown. One runs at a time and outlives the screen that started it: a screen
 * opened while it runs picks it up with getInstance() and binds its own TextView and listener.
 * getInstance() is null when no countdown is running.
 */
public class CodeCountDownTimerUtils extends CountDownTimer {
    private static CodeCountDownTimerUtils mInstance;
    private final String mPhone;
    private TextView mTextView;
    private OnDownTimeListener mOnDownTimeListener;

    private CodeCountDownTimerUtils(TextView textView, String phone, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        mPhone = phone;
    }

    public static CodeCountDownTimerUtils getInstance() {
        return mInstance;
    }

    /**
     * Replaces (and stops) any running countdown. Call start() to begin.
     */
    public static CodeCountDownTimerUtils createInstance(TextView textView, String phone, long millisInFuture, long countDownInterval) {
        if (mInstance != null) {
            mInstance.cancel();
        }
        mInstance = new CodeCountDownTimerUtils(textView, phone, millisInFuture, countDownInterval);
        return mInstance;
    }

    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    public void setOnDownTimeListener(OnDownTimeListener listener) {
        mOnDownTimeListener = listener;
    }

    /**
     * The phone number the code was sent to.
     */
    public String getPhone() {
        return mPhone;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mTextView != null) {
            mTextView.setText((millisUntilFinished + 999) / 1000 + "s");
        }
    }

    @Override
    public void onFinish() {
        if (mInstance == this) {
            mInstance = null;
        }
        OnDownTimeListener listener = mOnDownTimeListener;
        onDestroy();
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * The screen goes away: its view and listener are let go, the countdown keeps running.
     */
    public void onDestroy() {
        mTextView = null;
        mOnDownTimeListener = null;
    }

    public interface OnDownTimeListener {
        void onFinish();
    }
}
