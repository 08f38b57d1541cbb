/*
 * Confirmation panel for the host when finishing a live session. Either registered button closes
 * it, but only the back button reports onExit to the listener.
 */
package com.raltedex.xiuxiulive.ui.live.dialog;

import android.content.Context;
import android.view.View;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseDialog;

public class FinishLiveDialog extends BaseDialog {

    private OnAnchorFinishListener mOnAnchorFinishListener;

    public FinishLiveDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        initWindow(0.85f, 0);

        findViewById(R.id.dialog_anchor_call_back_tv_back).setOnClickListener(this);
        findViewById(R.id.dialog_anchor_call_back_tv_live).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // dismiss runs before the id check, so both buttons close the dialog. The live button does
        // nothing beyond that.
        dismiss();
        if (view.getId() == R.id.dialog_anchor_call_back_tv_back) {
            if (mOnAnchorFinishListener != null) {
                mOnAnchorFinishListener.onExit();
            }
        }
    }

    public void setOnAnchorFinishListener(OnAnchorFinishListener onAnchorFinishListener) {
        mOnAnchorFinishListener = onAnchorFinishListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_anchor_call_back;
    }

    public interface OnAnchorFinishListener {
        /**
         * Called after the dialog has already been dismissed.
         */
        void onExit();
    }

}
