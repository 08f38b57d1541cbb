/*
 * Generic Gson wrapper whose list of T is read from "list", or from "coverlist" when the payload
 * uses that key instead.
 */
package com.alrovo.lib_model.model.apidata;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataListBean<T> {
    @SerializedName(alternate = {"coverlist"}, value = "list")
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
