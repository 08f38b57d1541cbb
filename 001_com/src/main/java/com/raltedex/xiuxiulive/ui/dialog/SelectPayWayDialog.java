/*
 * A bottom sheet that lets the user pick one of three payment methods and passes the choice to an
 * OnPayWayListener.
 */
package com.raltedex.xiuxiulive.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseDialog;

public class SelectPayWayDialog extends BaseDialog {

    private OnPayWayListener mOnPayWayListener;

    public SelectPayWayDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay_way;
    }

    @Override
    protected void initView() {
        // Takes the full screen width and is anchored to the bottom.
        initWindow(1f, Gravity.BOTTOM);
        findViewById(R.id.dialog_pay_way_alipay).setOnClickListener(this);
        findViewById(R.id.dialog_pay_way_wechat).setOnClickListener(this);
        findViewById(R.id.dialog_pay_way_llapy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The dialog closes before dispatch, so a tap with no listener set just dismisses it.
        dismiss();
        switch (v.getId()) {
            case R.id.dialog_pay_way_alipay:
                if (mOnPayWayListener != null) {
                    mOnPayWayListener.onAlipay();
                }
                break;
            case R.id.dialog_pay_way_wechat:
                if (mOnPayWayListener != null) {
                    mOnPayWayListener.onWechatPay();
                }
                break;
            case R.id.dialog_pay_way_llapy:
                if (mOnPayWayListener != null) {
                    mOnPayWayListener.onLlpay();
                }
                break;
        }
    }

    public void setOnPayWayListener(OnPayWayListener onPayWayListener) {
        mOnPayWayListener = onPayWayListener;
    }

    /**
     * One callback per payment button; a tap on a payment row fires exactly one of them.
     */
    public interface OnPayWayListener {
        void onAlipay();

        void onWechatPay();

        void onLlpay();
    }
}
