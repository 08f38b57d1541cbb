/*
 * Parses a user's id, avatar and cost value from JSON; the cost key is stored as contribution and
 * kept as a string.
 */
package com.alrovo.lib_model.model.roomdata;

import com.google.gson.annotations.SerializedName;

/**
 * 用户贡献值改变
 */

public class UserContributionChangeBean {

    @SerializedName("userid")
    private String userId;
    @SerializedName("cost")
    private String contribution;
    @SerializedName("avatar")
    private String avatar;

    public String getContribution() {
        return contribution;
    }

    public String getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }
}
