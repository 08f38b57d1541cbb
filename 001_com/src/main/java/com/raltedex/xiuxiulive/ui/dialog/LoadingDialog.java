/*
 * Builds a modal wait indicator entirely in code: a borderless window with no dimming whose only
 * content is a centered indeterminate ProgressBar.
 */
package com.raltedex.xiuxiulive.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The spinning wait indicator that BaseActivity/BaseFragment show while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // This must run before setContentView, because requesting a window feature after content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            // A transparent background and zero dim leave only the spinner visible over the screen
            // beneath.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setDimAmount(0f);
        }
        FrameLayout layout = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(layout);
        // Touches outside do not dismiss it, but the back key still cancels it because cancelable
        // keeps its default.
        setCanceledOnTouchOutside(false);
    }
}
