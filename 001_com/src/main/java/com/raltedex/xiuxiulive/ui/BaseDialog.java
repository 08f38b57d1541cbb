package com.raltedex.xiuxiulive.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StyleRes;
import android.view.View;

import com.bravoto.lib_base.view.BaseAppDialog;

/**
 * The app's dialogs: BaseAppDialog's layout and window template, plus a click listener that the
 * dialogs register for their own views.
 */
public abstract class BaseDialog extends BaseAppDialog implements View.OnClickListener {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onClick(View v) {

    }
}
