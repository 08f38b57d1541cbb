/*
 * Generic Gson wrapper that splits a response into two lists of T, read from the "show" and "stop"
 * keys; a missing key leaves its list null.
 */
package com.alrovo.lib_model.model.apidata;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataAttentionBean<T> {
    @SerializedName("show")
    private List<T> livingList;
    @SerializedName("stop")
    private List<T> notLivingList;

    public List<T> getLivingList() {
        return livingList;
    }

    public List<T> getNotLivingList() {
        return notLivingList;
    }
}
