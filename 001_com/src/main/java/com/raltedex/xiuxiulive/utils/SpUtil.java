/*
 * Reads and writes app settings through SharedPreferences obtained from App.Context. It uses four
 * fixed files: "config", "resourceConfig", "userMsg" and "saveChange". A fifth file belongs to
 * each user and is named by the logged-in user's id followed by "userConfig". Every write goes
 * through apply(), which updates memory at once and writes to disk in the background. Getters
 * return "", false, -1 or the caller's default when the key is empty or absent. Calls that use the
 * per-user file do nothing, or return the default, unless App reports a login with a non-empty
 * user id.
 */
package com.raltedex.xiuxiulive.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.raltedex.xiuxiulive.App;

/**
 * sp 工具类
 */
public class SpUtil {


    /**
     * 保存配置信息
     *
     * @param key
     * @param value
     */
    public static void putConfigString(String key, String value) {
        // Both key and value must be non-empty. An empty value is dropped silently and any old
        // value stays, so use putConfigStringWithNull to clear a key.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            App.Context.getSharedPreferences("config", Activity.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }


    /**
     * 存储可以为空的配置字符串
     *
     * @param key
     * @param value
     */
    public static void putConfigStringWithNull(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences pre = App.Context.getSharedPreferences("config", Activity.MODE_PRIVATE);
            // An empty value removes an existing key. When the key is absent, the else branch
            // stores the value as given. For a null value, Editor treats putString(key, null) as a
            // remove.
            if (TextUtils.isEmpty(value) && pre.contains(key)) {
                pre.edit().remove(key).apply();
            } else {
                pre.edit().putString(key, value).apply();
            }
        }
    }

    /**
     * 获得配置信息
     *
     * @param key
     * @return
     */
    public static String getConfigString(String key) {
        if (!TextUtils.isEmpty(key)) {
            // Returns "" for a missing key, so a stored empty string and a missing key look the
            // same.
            return App.Context.getSharedPreferences("config", Activity.MODE_PRIVATE).getString(key, "");
        } else {
            return "";
        }
    }


    /**
     * 获得配置信息
     *
     * @param key
     * @return
     */
    public static boolean getConfigBoolean(String key) {
        if (!TextUtils.isEmpty(key)) {
            return App.Context.getSharedPreferences("config", Activity.MODE_PRIVATE).getBoolean(key, false);
        } else {
            return false;
        }
    }

    /**
     * 保存 boolean
     *
     * @param key
     * @param value
     */
    public static void putConfigBoolean(String key, boolean value) {
        if (!TextUtils.isEmpty(key)) {
            App.Context.getSharedPreferences("config", Activity.MODE_PRIVATE).edit().putBoolean(key, value).apply();
        }
    }

    /**
     * 保存int
     *
     * @param key
     * @param value
     */
    public static void putConfigInt(String key, int value) {
        // The key is not checked for emptiness here.
        App.Context.getSharedPreferences("config", Activity.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getConfigInt(String key) {
        // Returns -1 when the key is absent, so a stored -1 cannot be told apart from a missing
        // key.
        return App.Context.getSharedPreferences("config", Activity.MODE_PRIVATE).getInt(key, -1);
    }

    /**
     * 保存资源配置字符串
     *
     * @param key
     * @param value
     */
    public static void putResourceConfigString(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            // Uses the "resourceConfig" file, kept apart from "config", with the same non-empty
            // rule for key and value.
            App.Context.getSharedPreferences("resourceConfig", App.Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }

    public static String getResourceConfigString(String key) {
        if (!TextUtils.isEmpty(key)) {
            return App.Context.getSharedPreferences("resourceConfig", App.Context.MODE_PRIVATE).getString(key, "");
        } else {
            return "";
        }
    }


    /**
     * 向UserMsg内保存数据
     *
     * @param key
     * @param value
     */
    public static void putString(String key, String value) {
        // Any value is accepted, including empty. A null value removes the key under the Editor
        // contract.
        if (!TextUtils.isEmpty(key)) {

            SharedPreferences userMsg = App.Context.getSharedPreferences("userMsg", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = userMsg.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }


    /**
     * 从UserMsg内中获取数据
     *
     * @param key
     * @return
     */
    public static String getString(String key) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences userMsg = App.Context.getSharedPreferences("userMsg", Activity.MODE_PRIVATE);
            return userMsg.getString(key, "");
        } else {
            return "";
        }
    }


    /**
     * 从UserMsg内中获取数据
     *
     * @param key
     * @return
     */
    public static boolean getBoolean(String key) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences userMsg = App.Context.getSharedPreferences("userMsg", Activity.MODE_PRIVATE);
            return userMsg.getBoolean(key, false);
        } else {
            return false;
        }
    }


    /**
     * 向当前登录的用户创建的 userConfig 内 存 配置信息
     *
     * @param key
     * @param value
     */
    public static void putUserInt(String key, int value) {
        // The file name joins the user id and "userConfig"; for example, id "1024" gives
        // "1024userConfig". isLogin() is checked before getUserBean() is called. When the user is
        // not logged in, the write is dropped.
        if (!TextUtils.isEmpty(key) && App.isLogin() && !TextUtils.isEmpty(App.getUserBean().getUserId())) {
            SharedPreferences userMsg = App.Context.getSharedPreferences(App.getUserBean().getUserId() + "userConfig", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = userMsg.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    /**
     * 从当前登录的用户创建的 userConfig 内 取 配置信息
     *
     * @param key
     * @return
     */
    public static String getUserString(String key) {
        // Returns "" when not logged in, when the user id is empty, or when the key is absent.
        if (!TextUtils.isEmpty(key) && App.isLogin() && !TextUtils.isEmpty(App.getUserBean().getUserId())) {
            SharedPreferences userMsg = App.Context.getSharedPreferences(App.getUserBean().getUserId() + "userConfig", Activity.MODE_PRIVATE);
            return userMsg.getString(key, "");
        } else {
            return "";
        }
    }

    /**
     * 从当前登录的用户创建的 userConfig 内 取 配置信息
     *
     * @param key
     * @return
     */
    public static int getUserInt(String key, int defValue) {
        if (!TextUtils.isEmpty(key) && App.isLogin() && !TextUtils.isEmpty(App.getUserBean().getUserId())) {
            SharedPreferences userMsg = App.Context.getSharedPreferences(App.getUserBean().getUserId() + "userConfig", Activity.MODE_PRIVATE);
            // defValue covers three cases: an empty key, no login, and a missing entry.
            return userMsg.getInt(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * 从当前登录的用户创建的 userConfig 内 移除 配置信息
     *
     * @param key
     */
    public static void removeUserString(String key) {
        // Removes the key only from the current user's file. Other users' files are left
        // unchanged.
        if (!TextUtils.isEmpty(key) && App.isLogin() && !TextUtils.isEmpty(App.getUserBean().getUserId())) {
            SharedPreferences userMsg = App.Context.getSharedPreferences(App.getUserBean().getUserId() + "userConfig", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = userMsg.edit();
            editor.remove(key);
            editor.apply();
        }
    }


    /**
     * 清除当前用户的配置信息
     */
    public static void clearUserMsg() {
        // Clears only "userMsg". The "config", "resourceConfig" and "saveChange" files and the
        // per-user files keep their contents.
        SharedPreferences userMsg = App.Context.getSharedPreferences("userMsg", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = userMsg.edit();
        editor.clear().apply();
    }

    /**
     * 保存某信息是否已经创建
     */
    public static void putSaveBoolean(String key, boolean isHas) {
        if (!TextUtils.isEmpty(key)) {
            // "saveChange" holds flags for whether some item has been created. Missing keys read
            // as false.
            SharedPreferences userMsg = App.Context.getSharedPreferences("saveChange", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = userMsg.edit();
            editor.putBoolean(key, isHas).apply();
        }
    }

    /**
     * 获取某类信息是否已经创建
     */
    public static boolean getSaveBoolean(String key) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences userMsg = App.Context.getSharedPreferences("saveChange", Activity.MODE_PRIVATE);
            return userMsg.getBoolean(key, false);
        }

        return false;
    }

}
