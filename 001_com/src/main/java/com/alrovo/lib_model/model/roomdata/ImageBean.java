/*
 * Mutable Gson bean holding two image strings, read from "img" and "network_img", with setters so
 * that entries can be rewritten after parsing.
 */
package com.alrovo.lib_model.model.roomdata;

import com.google.gson.annotations.SerializedName;

//直播间的图文消息 实体
public class ImageBean {
    @SerializedName(value = "img")
    private String img;
    @SerializedName(value = "network_img")
    private String netWorkImg;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNetWorkImg() {
        return netWorkImg;
    }

    public void setNetWorkImg(String netWorkImg) {
        this.netWorkImg = netWorkImg;
    }
}
