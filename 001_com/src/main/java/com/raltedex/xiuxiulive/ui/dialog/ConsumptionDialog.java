/*
 * Shows the consumption notice dialog: its close button cancels it, and its phone button dials the
 * service number taken from stored config under the key servicePhone.
 */
package com.raltedex.xiuxiulive.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.bravoto.lib_base.utils.OtherUtil;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseDialog;
import com.raltedex.xiuxiulive.utils.SpUtil;

/**
 * Description: <消费记录须知提示><br>
 */
public class ConsumptionDialog extends BaseDialog {

    public ConsumptionDialog(@NonNull Context context) {
        super(context);
    }

    public ConsumptionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void initView() {
        // Taps outside the dialog are ignored, but back still cancels it, because cancelable stays
        // true.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        findViewById(R.id.dialog_consumption_iv_close).setOnClickListener(this);
        findViewById(R.id.dialog_consumption_iv_phone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.dialog_consumption_iv_close:

                cancel();
                break;
            case R.id.dialog_consumption_iv_phone:

                // The context is cast to Activity, so the dialog must be built with an Activity
                // context or this tap throws ClassCastException; the number is read fresh on every
                // tap.
                OtherUtil.callPhone((Activity) getContext(), SpUtil.getConfigString("servicePhone"));
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_consumption;
    }
}
