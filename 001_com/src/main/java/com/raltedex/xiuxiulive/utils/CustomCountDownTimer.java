package com.raltedex.xiuxiulive.utils;

import android.os.CountDownTimer;

/**
 * A CountDownTimer that reports to a listener that can be swapped or cleared while it runs.
 * Create it on a thread with a Looper (the main thread).
 */
public class CustomCountDownTimer extends CountDownTimer {
    private OnCountDownListener mOnCountDownListener;

    public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        mOnCountDownListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mOnCountDownListener != null) {
            mOnCountDownListener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (mOnCountDownListener != null) {
            mOnCountDownListener.onFinish();
        }
    }

    public interface OnCountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
