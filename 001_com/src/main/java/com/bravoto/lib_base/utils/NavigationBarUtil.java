/*
 * Finds the Activity behind a Context by unwrapping ContextWrapper layers. It then compares the
 * display's real height with the usable height, and reads the system navigation_bar_height
 * dimension only when the usable height is smaller.
 */
package com.bravoto.lib_base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * 虚拟导航栏工具类
 */
public class NavigationBarUtil {

    /**
     * 导航栏正在占用屏幕底部时返回其高度(px)，没有导航栏时返回0
     */
    public static int getNavigationBarHeightIfRoom(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return 0;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        // 可用高度比物理高度小，说明底部被导航栏占用
        if (real.heightPixels - usable.heightPixels <= 0) {
            return 0;
        }
        Resources resources = activity.getResources();
        // getIdentifier returns 0 when the platform has no such resource, which gives a height of
        // 0.
        int resId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }

    private static Activity findActivity(Context context) {
        // Walks getBaseContext() until an Activity turns up. A base that is not a ContextWrapper
        // ends the loop with null, and the caller then reports 0.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
