/*
 * Generic Gson envelope pairing an integer "status" code with one payload of type T, accepted
 * under "userinfo" or any of its four alternate keys.
 */
package com.alrovo.lib_model.model.apidata;

import com.google.gson.annotations.SerializedName;

public class DataOneObjectBean<T> {
    @SerializedName("status")
    private int code;

    @SerializedName(alternate = {"achorinfo", "data", "showinfo", "config"}, value = "userinfo")
    private T object;

    public int getCode() {
        return code;
    }

    public T getObject() {
        return object;
    }
}
