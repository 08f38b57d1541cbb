/*
 * Shows long toasts through one shared Toast instance, either at the default position or centred,
 * and moves the work to the main thread when it is called from elsewhere. init must run first,
 * because every toast is built from the stored Context. Because the instance is reused, a centred
 * toast leaves its gravity set, and the next plain toast moves it back to the bottom. cancelToast
 * drops the instance so that the next call builds a fresh one.
 */
package com.bravoto.lib_base.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast;
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    public static void showToast(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Toasts are created and shown on the main thread, so calls from other threads post the
        // work through ExecutorsUtil.mainThread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ExecutorsUtil.mainThread.execute(() -> {
                realShowToast(text);
            });
            return;
        }
        realShowToast(text);

    }

    private static void realShowToast(String text) {

        if (toast == null) {
            toast = Toast.makeText(mContext, text, Toast.LENGTH_LONG);
        } else {
            // Only the centring left by realShowCenterToast is undone; any other gravity is kept.
            if (toast.getGravity() == Gravity.CENTER) {
                int xOff, yOff;
                final float scale = mContext.getResources().getDisplayMetrics().density;
                xOff = 0;
                // Converts 64 dp to pixels with rounding. At density 2.0, 64*2+0.5 gives 128.
                yOff = (int) (64 * scale + 0.5f);
                toast.setGravity(Gravity.BOTTOM, xOff, yOff);
            }
            toast.setText(text);
        }
        toast.show();
    }

    public static void showCenterToast(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ExecutorsUtil.mainThread.execute(() -> {
                realShowCenterToast(text);
            });
            return;
        }
        realShowCenterToast(text);

    }

    private static void realShowCenterToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(mContext, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            // Clearing the field makes the next show call create a new Toast instead of reusing
            // the cancelled one.
            toast = null;
        }
    }
}
