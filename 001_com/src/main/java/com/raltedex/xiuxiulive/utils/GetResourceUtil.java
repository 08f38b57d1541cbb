package com.raltedex.xiuxiulive.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

import com.bravoto.lib_base.BaseApp;

import java.util.Random;

/**
 * Reads resources through the application Context (BaseApp.Context, set in onCreate), so it can
 * be used where no Activity is at hand.
 */
public class GetResourceUtil {

    /**
     * Plain colour blocks that stand in for an image while it loads or when it fails.
     */
    private static final int[] COLOR_LUMPS = {
            android.R.color.holo_blue_light,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_purple,
            android.R.color.darker_gray
    };
    private static final Random RANDOM = new Random();

    public static Resources getResources() {
        return BaseApp.Context.getResources();
    }

    public static String getString(@StringRes int id) {
        return BaseApp.Context.getString(id);
    }

    public static String getString(@StringRes int id, Object... formatArgs) {
        return BaseApp.Context.getString(id, formatArgs);
    }

    public static String getString(Context context, @StringRes int id) {
        return context.getString(id);
    }

    public static CharSequence getResourcesId(@StringRes int id) {
        return BaseApp.Context.getText(id);
    }

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(BaseApp.Context, id);
    }

    public static int getColor(Context context, @ColorRes int id) {
        return ContextCompat.getColor(context, id);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(BaseApp.Context, id);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int id) {
        return ContextCompat.getDrawable(context, id);
    }

    /**
     * A random colour resource, used as Glide's error drawable for image tiles.
     */
    public static int getRandomColorLump(Context context) {
        return COLOR_LUMPS[RANDOM.nextInt(COLOR_LUMPS.length)];
    }
}
