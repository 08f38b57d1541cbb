/*
 * Result of a head image upload: a status code and the image URL, with status left at 0 if absent.
 */
package com.alrovo.lib_model.model;

import com.google.gson.annotations.SerializedName;

public class UploadHeadImgStatusBean {

    @SerializedName("status")
    private int status;
    @SerializedName("imgurl")
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public int getStatus() {
        return status;
    }
}
