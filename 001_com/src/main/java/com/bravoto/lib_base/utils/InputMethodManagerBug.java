/*
 * Below Android 9, registers an activity lifecycle callback on the application. Each time an
 * activity is destroyed, the callback reads three hidden InputMethodManager fields by reflection.
 * It sets to null each field that holds a View whose context is that very activity. A null
 * application, or Android 9 and later, does nothing.
 */
package com.bravoto.lib_base.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 软键盘内存泄漏：旧系统的InputMethodManager在Activity销毁后仍持有其View(mCurRootView、mServedView、
 * mNextServedView)。Activity销毁时把指向它的引用置空。Android 9起系统限制反射隐藏字段，且泄漏已修复，不再处理。
 */
public class InputMethodManagerBug {

    private static final String[] FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    public static void fixFocusedViewLeak(Application application) {
        // Call this once, from the Application: each call registers another callback, and every
        // callback repeats the work on each destroy.
        if (application == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                releaseViews(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    private static void releaseViews(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : FIELDS) {
            try {
                // getDeclaredField throws when the field is absent. The catch below then moves on
                // to the next name, so one missing field does not stop the others from being
                // cleared.
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                // 只清除属于被销毁Activity的View
                if (value instanceof View && ((View) value).getContext() == activity) {
                    // The match compares getContext() to the activity by identity, so a view whose
                    // context only wraps the activity is left in place.
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // 该系统版本没有此字段
            }
        }
    }
}
