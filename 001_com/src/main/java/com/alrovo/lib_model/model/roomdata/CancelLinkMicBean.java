/*
 * Gson bean with two string fields, type and msg, read from keys of the same names and exposed
 * through getters only.
 */
package com.alrovo.lib_model.model.roomdata;

import com.google.gson.annotations.SerializedName;

public class CancelLinkMicBean {
    @SerializedName("type")
    private String type;
    @SerializedName("msg")
    private String msg;

    public String getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
