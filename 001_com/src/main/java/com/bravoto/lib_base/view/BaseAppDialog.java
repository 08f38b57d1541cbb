/*
 * Base Dialog that, from every constructor, removes the title bar, makes the window background
 * transparent, sets the subclass layout and calls initView. Helper methods then set the window
 * gravity, the enter and exit animations, and the size. Width is a fraction of the screen width,
 * and height can optionally be a multiple of that width.
 */
package com.bravoto.lib_base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseAppDialog extends Dialog {

    public BaseAppDialog(Context context) {
        super(context);
        // init runs inside the superclass constructor chain, so getLayoutId and initView execute
        // before the subclass's own field initialisers. They must not rely on those fields.
        init();
    }

    public BaseAppDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init();
    }

    public BaseAppDialog(Context context, boolean cancelable,
                         DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        // requestWindowFeature has to come before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置背景透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(getLayoutId());
        // isTouchOutside defaults to true; override it to keep the dialog open when the user taps
        // outside.
        setCanceledOnTouchOutside(isTouchOutside());
        initView();
    }

    protected boolean isTouchOutside() {
        return true;
    }

    protected abstract int getLayoutId();


    protected abstract void initView();

    /**
     * 初始化dialog布局
     * 使用方法.
     * A.initWindow(0.8f, 0.6f, Gravity.CENTER);  //最后一个参数不传的话，默认是Gravity.CENTER
     * B.initWindow(1.0f, Gravity.BOTTOM);        //有时候自定义布局固定在最底部
     *
     * @param widthRatio  宽度占屏幕的比例
     * @param heightRatio 高度与宽度的比例
     */
    public void initWindow(float widthRatio, float heightRatio) {
        initWindow(widthRatio, heightRatio, Gravity.CENTER);
    }

    /**
     * 初始化dialog布局
     * 使用方法.
     * A.initWindow(0.8f, 0.6f, Gravity.CENTER);  //最后一个参数不传的话，默认是Gravity.CENTER
     * B.initWindow(1.0f, Gravity.BOTTOM);        //有时候自定义布局固定在最底部
     *
     * @param widthRatio  宽度占屏幕的比例
     * @param heightRatio 高度与宽度的比例
     * @param gravity     Gravity
     */
    public void initWindow(float widthRatio, float heightRatio, int gravity) {
        Window window = getWindow();
        if (null == window) return;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A gravity of 0 (Gravity.NO_GRAVITY) is treated as centred.
        if (gravity == 0) {
            window.setGravity(Gravity.CENTER);
        } else {
            window.setGravity(gravity);
        }

        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // A width ratio outside (0, 1] leaves the width as it was.
        if (widthRatio > 0.0f && widthRatio <= 1.0f) {
            layoutParams.width = (int) (screenWidth * widthRatio);
        }
        if (heightRatio > 0.0f) {
            // Height is a ratio of the computed width, not of the screen height. On a 1080 px wide
            // screen, 0.8 and 0.6 give a width of 864 and a height of 518 (518.4 truncated).
            layoutParams.height = (int) (heightRatio * screenWidth * widthRatio);
        }
        window.setAttributes(layoutParams);
    }

    public void initWindow(float widthRatio, int gravity) {
        // Any width outside (0, 1] changes nothing at all. The height is left to the layout.
        if (widthRatio <= 0 || widthRatio > 1) return;

        Window window = getWindow();
        if (null == window) return;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (gravity == 0) {
            window.setGravity(Gravity.CENTER);
        } else {
            window.setGravity(gravity);
        }
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        layoutParams.width = (int) (widthRatio * screenWidth);
        window.setAttributes(layoutParams);
    }

    public void setGravity(int gravity) {
        Window window = getWindow();
        if (null == window) return;
        if (gravity == 0) {
            window.setGravity(Gravity.CENTER);
        } else {
            window.setGravity(gravity);
        }
    }

    /**
     * 动画
     */
    public void setAnimate(@StyleRes int styleId) {
        Window window = getWindow();
        if (null == window) return;
        // styleId is a style resource that holds the window's enter and exit animations.
        window.setWindowAnimations(styleId);
    }

    public void cancelBgBlack() {
        Window window = getWindow();
        if (null == window) return;
    }
}
