/*
 * Static helpers that change an Activity window's status bar, navigation bar and fullscreen state
 * through system UI visibility flags and window flags, plus a check for an on-screen navigation
 * bar. Every context-taking method casts the context to Activity, so any other Context throws
 * ClassCastException, while a null context returns early. Each setSystemUiVisibility call replaces
 * the whole flag set, so calling one helper after another undoes the earlier helper's flags rather
 * than combining them.
 */
package com.bravoto.lib_base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class FullScreenUtil {

    /**
     * 状态栏设置字体颜色黑色 , android6.0以后可以对状态栏文字颜色和图标进行修改
     *
     * Set status bar font color black , android 6.0 later can modify status bar text color and icon
     *
     * @param context
     */
    public static void setBlackStatusText(Context context) {
        //android6.0以后可以对状态栏文字颜色和图标进行修改
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context == null) {
                return;
            }
            // After this call only the light status bar flag is set, so any fullscreen or
            // hide-navigation flags left by another helper are cleared.
            Window window = ((Activity) context).getWindow();
            if (window == null) {
                return;
            }

            window.getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 全屏并且隐藏状态栏    --全屏
     * Full screen and hide the status bar
     *
     * @param context
     */
    @Deprecated
    public static void oldFullScreenWithoutStatusBar(Context context) {
        // setFlags with the same value and mask changes only the FLAG_FULLSCREEN bit and leaves
        // the other window flags alone.
        if (context == null) {
            return;
        }
        ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /***
     * 取消全屏
     * Cancel the full screen
     *
     * @param context
     */
    @Deprecated
    public static void oldCancelFullScreenWithoutStatusBar(Context context) {
        if (context == null) {
            return;
        }
        ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /***
     * 全屏并且隐藏状态栏和导航栏（沉浸式） --全屏
     * Full-screen and hide the status bar and navigation bar
     *
     * @param context
     */
    public static void fullScreenWithoutStatusBar(Context context) {
        if (context == null) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        if (window == null) {
            return;
        }
        // LAYOUT_STABLE and LAYOUT_HIDE_NAVIGATION keep content laid out as if the bars were
        // present, while IMMERSIVE_STICKY makes bars shown by a swipe hide again on their own.
        window.getDecorView()
            .setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /***
     * 取消全屏，恢复状态栏和导航栏
     *
     * @param context
     */
    public static void cancelFullScreenWithoutStatusBar(Context context) {
        if (context == null) {
            return;
        }

        Window window = ((Activity) context).getWindow();
        if (window == null) {
            return;
        }

        // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every system UI flag at once, including
        // the light status bar flag.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * 设置全屏（内容延伸到透明状态栏下）
     *
     * @param context context
     */
    public static void fullScreen(Context context) {
        if (context == null) {
            return;
        }
        Activity activity = (Activity) context;

        // Content is laid out under the status bar, and on API 23 and above dark status icons are
        // added. Below API 19 nothing is changed.
        int uiFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                uiFlag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final Window window = activity.getWindow();
                window.getDecorView().setSystemUiVisibility(uiFlag);
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take
                // effect, and the transparent color lets the content show through.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                // On API 19 and 20 only the translucent status window flag is set, and the uiFlag
                // layout flags are not applied on this path.
                final Window window = activity.getWindow();
                WindowManager.LayoutParams winParams = window.getAttributes();
                winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(winParams);
            }
        }
    }

    /**
     * if has navigator bar
     *
     * @param context context
     * @return if has bar
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;

        Resources rs = context.getResources();
        // Reads the framework boolean config_showNavigationBar. An id of 0 means the resource is
        // absent, so the default false is kept.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // The hidden SystemProperties class is reached by reflection. A property value of "1"
            // forces false and "0" forces true, while any other value or a reflection failure
            // keeps the resource result.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            // swallow
        }

        return hasNavigationBar;
    }

    /**
     * 隐藏状态栏和导航栏
     *
     * @param context context
     */
    public static void solveNavigationBar(Context context) {
        if (context == null) {
            return;
        }

        Window window = ((Activity) context).getWindow();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        // API 19 and above get sticky immersive mode, and older releases fall back to dimming the
        // bars with LOW_PROFILE.
        if (Build.VERSION.SDK_INT >= 19) {
            uiOptions = uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions = uiOptions | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }

        window.getDecorView().setSystemUiVisibility(uiOptions);
    }


}
