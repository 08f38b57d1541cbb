/*
 * Wraps a request result as a status code, message and payload, with factory methods that fill in
 * the code for the success, loading and error states.
 */
package com.alrovo.lib_model.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Resource<T> {
    // 请求成功状态码
    public static final int SUCCESS = 200;
    // 加载中状态码
    public static final int LOADING = -26;
    // 请求错误
    public static final int ERROR = -200;
    // 登录过期
    public static final int LOGIN_OUT_TIME = 402;
    public static final int NO_HAVE_ACCOUNT = 455;
    // token过期
    public static final int LOGIN_TOKEN_OUT_TIME = 409;

    /**
     * Gson fills this from the JSON key "code"; compare it with the constants above.
     */
    @SerializedName("code")
    public int status;  // 标识状态
    public String msg;  // 标识请求出错的信息
    public T data;      // 封装请求得到的数据

    public Resource() {
    }

    public Resource(int status, String msg, T data) {
        this.status = status;
        this.msg = msg;
        this.data = data;
    }

    public static <T> Resource success(T data) {
        return new Resource<>(SUCCESS, "", data);
    }

    public static <T> Resource loading(T data) {
        return new Resource<>(LOADING, "", data);
    }

    /**
     * An empty or null message is replaced with "请求失败"; the one-argument error leaves the message
     * empty instead.
     */
    public static <T> Resource error(String msg, T data) {
        if (TextUtils.isEmpty(msg)) {
            msg = "请求失败";
        }
        return new Resource<>(ERROR, msg, data);
    }

    public static <T> Resource error(T data) {
        return new Resource<>(ERROR, "", data);
    }
}
