/*
 * Gson model of an anchor's profile and live details. To the fields inherited from UserBean it
 * adds the show id, an attention flag, the stream pull address, total and today's charm values,
 * heat, location, viewer count and grade label. Most fields are read-only after parsing. Only
 * heat, the attention flag and today's charm value have setters, so those are the values callers
 * change in place.
 */
package com.alrovo.lib_model.model;

import com.google.gson.annotations.SerializedName;

public class AnchorMsgBean extends UserBean{

    @SerializedName("showid")
    private String showId;
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("islove")
    private String isAttention;
    @SerializedName("videoadress")
    private String pullUrl;
    @SerializedName("totalpoint")
    private String charmValue;
    private String heat;
    @SerializedName("point")
    private String todayCharmValue;
    @SerializedName("province")
    private String location;
    /**
     * The only numeric field here; every other value is kept as the string the JSON supplies.
     */
    @SerializedName("viewernum")
    private int watchNumber;
    @SerializedName("levelstr")
    private String gradeName;

    /**
     * Returns display text rather than the raw value, with the "人" unit appended, so "120" comes
     * back as "120人".
     */
    public String getHeat() {
        return heat + "人";
    }

    public void setHeat(String heat) {
        this.heat = heat;
    }

    public String getShowId() {
        return showId;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public String getPullUrl() {
        return pullUrl;
    }

    public String getCharmValue() {
        return charmValue;
    }

    public String getLocation() {
        return location;
    }

    public int getWatchNumber() {
        return watchNumber;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getTodayCharmValue() {
        return todayCharmValue;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public void setTodayCharmValue(String todayCharmValue) {
        this.todayCharmValue = todayCharmValue;
    }
}
