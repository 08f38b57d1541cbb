/*
 * Generic wrapper for the JSON "list" field; parsing it needs a TypeToken so Gson knows what T is.
 */
package com.raltedex.xiuxiulive.model;

import com.google.gson.annotations.SerializedName;

public class DataDynamicInfoBean<T>
{
    @SerializedName("list")
    private T dynamicBean;

    public T getDynamicBean()
    {
        return dynamicBean;
    }
}
