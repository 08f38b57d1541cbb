/*
 * Gson model holding one image as the string under the JSON key img.
 */
package com.alrovo.lib_model.model;

import com.google.gson.annotations.SerializedName;

public class Base64ImageBean {

    @SerializedName("img")
    private String img;

    public String getImg() {
        return img;
    }
}
