/*
 * Generic Gson bean with two payloads of the same type T, read from the "level" and "goods" keys.
 */
package com.alrovo.lib_model.model.apidata;

import com.google.gson.annotations.SerializedName;

public class DataTwoObjectBean<T> {
    @SerializedName(value = "level")
    private T objectOne;

    @SerializedName(value = "goods")
    private T objectTwo;

    public T getObjectOne() {
        return objectOne;
    }

    public T getObjectTwo() {
        return objectTwo;
    }
}
