/*
 * Plain Gson-mapped record of a user id, title, cover and place, with setters so it can be built
 * in code as well as parsed.
 */
package com.alrovo.lib_model.model.roomdata;

import com.google.gson.annotations.SerializedName;

/**
 * 准备直播间信息
 */
public class PrepareLiveBean {

    @SerializedName("userid")
    private String userId;
    @SerializedName("showtitle")
    private String showtitle;
    @SerializedName("showcover")
    private String showCover;
    /**
     * Stored as location but read from and written to the JSON key place, so renaming the field
     * does not change the key.
     */
    @SerializedName("place")
    private String location;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getShowtitle() {
        return showtitle;
    }

    public void setShowtitle(String showtitle) {
        this.showtitle = showtitle;
    }

    public String getShowCover() {
        return showCover;
    }

    public void setShowCover(String showCover) {
        this.showCover = showCover;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

}
