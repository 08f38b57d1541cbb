/*
 * Gson model of a user as shown in a home list. To UserBean it adds the live title, heat, charm
 * and contribution values, location, cover image, live flag and viewer count. The getters for
 * heat, charm value and location return display defaults instead of null.
 */
package com.alrovo.lib_model.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class HomeUserBean extends UserBean {

    @SerializedName("showtitle")
    private String liveTitle;
    @SerializedName("heat")
    private String heat;
    @SerializedName("point")
    private String charmValue;
    @SerializedName("totalcost")
    private String contributionValue;
    @SerializedName("province")
    private String location;
    @SerializedName("showcover")
    private String showImg;
    @SerializedName("is_start")
    private String isLiving;
    @SerializedName("viewernum")
    private String watchNum;

    public String getLiveTitle() {
        return liveTitle;
    }

    /**
     * A null or empty heat becomes "0", so the text can be displayed directly.
     */
    public String getHeat() {
        if (TextUtils.isEmpty(heat)){
            return "0";
        }
        return heat;
    }

    public String getCharmValue() {
        if (TextUtils.isEmpty(charmValue)){
            return "0";
        }
        return charmValue;
    }

    public String getContributionValue() {
        return contributionValue;
    }

    /**
     * A missing location falls back to the placeholder text "火星".
     */
    public String getLocation() {
        if (TextUtils.isEmpty(location)){
            return "火星";
        }
        return location;
    }

    public String getShowImg() {
        return showImg;
    }

    public String getIsLiving() {
        return isLiving;
    }

    /**
     * Only "1" means live; setIsLiving lets callers change the raw flag in place.
     */
    public boolean isLiving() {
        return !TextUtils.isEmpty(isLiving) && isLiving.equals("1");
    }

    public void setIsLiving(String isLiving) {
        this.isLiving = isLiving;
    }

    public String getWatchNum() {
        return watchNum;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
