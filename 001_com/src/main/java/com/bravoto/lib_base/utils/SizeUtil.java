/*
 * Converts dp to px and reads screen and status bar sizes from a Resources object's
 * DisplayMetrics. The dip2px overload without a Context uses the system Resources instead of an
 * app's.
 */
package com.bravoto.lib_base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 尺寸工具类
 */
public class SizeUtil {

    /**
     * dp转px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        return dip2px(context.getResources(), dpValue);
    }

    /**
     * dp转px，按系统屏幕密度计算，无需Context
     */
    public static int dip2px(float dpValue) {
        return dip2px(Resources.getSystem(), dpValue);
    }

    private static int dip2px(Resources resources, float dpValue) {
        final float scale = resources.getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, so 28 px. For negative dp the cast truncates toward zero,
        // so -10 dp gives -27.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * 屏幕高度(px)，不含导航栏
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * 状态栏高度(px)，取不到时为0
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }
}
