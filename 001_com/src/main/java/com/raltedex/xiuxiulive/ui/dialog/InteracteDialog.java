/*
 * Dialog placed at center gravity with two buttons: one opens BalanceActivity and closes the
 * dialog, and the other only closes it.
 */
package com.raltedex.xiuxiulive.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseDialog;
import com.raltedex.xiuxiulive.ui.self.BalanceActivity;

/**
 * <p/>
 * 互动弹窗
 */
public class InteracteDialog extends BaseDialog {

    /**
     * The Activity from the constructor is kept so that BalanceActivity.startActivity receives an
     * Activity rather than the dialog's own context.
     */
    private Activity mActivity;
    public InteracteDialog(Activity context) {
        super(context);
        mActivity = context;
    }

    @Override
    protected void initView() {
        initWindow(1f,Gravity.CENTER);
        findViewById(R.id.iv_interacte_btn).setOnClickListener(this);
        findViewById(R.id.iv_interacte_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_interacte_btn:
                // The balance screen is launched first, and then the dialog is dismissed.
                BalanceActivity.startActivity(mActivity);
                dismiss();
                break;
            case R.id.iv_interacte_cancel:
                dismiss();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_interacte;
    }
}
