/*
 * Extends the personal profile with an interests string and a live_agree flag, exposing the flag
 * both as the raw string and as a boolean.
 */
package com.raltedex.xiuxiulive.model;

import android.text.TextUtils;

import com.alrovo.lib_model.model.PersonalBean;
import com.google.gson.annotations.SerializedName;

public class PersonalExBean extends PersonalBean
{

    @SerializedName("interests")
    private String interests;

    @SerializedName("live_agree")
    private String liveAgree;

    public String getInterests()
    {
        return interests;
    }

    public void setInterests(String interests)
    {
        this.interests = interests;
    }

    public String getLiveAgree()
    {
        return liveAgree;
    }

    /**
     * 是否可发动态
     */
    public boolean isCanAddPhoto()
    {
        // True only for exactly "1"; null, empty or any other value gives false.
        return !TextUtils.isEmpty(liveAgree) ? "1".equals(liveAgree) : false;
    }
}
