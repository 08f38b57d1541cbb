/*
 * Thin wrappers around android.util.Log, gated by the isLog switch. String.valueOf turns a null
 * message into the text "null". debugLongInfo splits long text into pieces.
 */
package com.bravoto.lib_base.utils;

import android.util.Log;

/**
 * 日志工具类，isLog 为false时不输出
 */
public class LogUtil {

    private static final String TAG = "LogUtil";
    /**
     * Logcat单条日志的长度上限，超长的分段输出
     */
    private static final int MAX_LENGTH = 3000;

    /**
     * Public and mutable from anywhere; setting it to false silences every method here.
     */
    public static boolean isLog = true;

    public static void debugInfo(String tag, String msg) {
        if (isLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debugInfo(String msg) {
        debugInfo(TAG, msg);
    }

    public static void errorInfo(String tag, String msg) {
        if (isLog) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void warnInfo(String tag, String msg) {
        if (isLog) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    /**
     * 输出长日志(如网络请求的响应体)，按MAX_LENGTH分段
     */
    public static void debugLongInfo(String tag, String msg) {
        if (!isLog) {
            return;
        }
        String text = String.valueOf(msg);
        if (text.length() <= MAX_LENGTH) {
            Log.d(tag, text);
            return;
        }
        // For example, a 7000-character message prints as the pieces 0–3000, 3000–6000 and
        // 6000–7000. Math.min keeps the last end within the text.
        for (int start = 0; start < text.length(); start += MAX_LENGTH) {
            Log.d(tag, text.substring(start, Math.min(text.length(), start + MAX_LENGTH)));
        }
    }
}
