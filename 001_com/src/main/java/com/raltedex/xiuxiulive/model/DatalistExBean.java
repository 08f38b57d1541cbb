package com.raltedex.xiuxiulive.model;

import com.alrovo.lib_model.model.apidata.DataListBean;
import com.google.gson.annotations.SerializedName;

/**
 * A page of a list plus the number of pages there are.
 */
public class DatalistExBean<T> extends DataListBean<T>
{

    @SerializedName("pagenum")
    private int pageNum;

    public int getPageNum()
    {
        return pageNum;
    }
}
