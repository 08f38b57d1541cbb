/*
 * Centered panel for choosing mobile or PC play mode. Each button first dismisses the dialog and
 * then calls the matching OnPlayModeListener method.
 */
package com.raltedex.xiuxiulive.ui.live.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseDialog;

public class SelectPlayModeDialog extends BaseDialog {

    private OnPlayModeListener mOnPlayModeListener;

    public SelectPlayModeDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        initWindow(1.0f, Gravity.CENTER);

        findViewById(R.id.dialog_play_mode_mobile).setOnClickListener(this);
        findViewById(R.id.dialog_play_mode_pc).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Dismissing before dispatch closes the dialog even when no listener is set, and it
        // happens before the listener runs.
        dismiss();
        switch (view.getId()) {
            case R.id.dialog_play_mode_mobile: {
                if (mOnPlayModeListener != null) {
                    mOnPlayModeListener.onMobilePlay();
                }
                break;
            }
            case R.id.dialog_play_mode_pc: {
                if (mOnPlayModeListener != null) {
                    mOnPlayModeListener.onPcPlay();
                }
                break;
            }
        }
    }

    public void setOnPlayModeListener(OnPlayModeListener onPlayModeListener) {
        mOnPlayModeListener = onPlayModeListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_play_mode;
    }

    public interface OnPlayModeListener {
        /**
         * Called after the dialog has already closed.
         */
        void onMobilePlay();

        void onPcPlay();
    }

}
