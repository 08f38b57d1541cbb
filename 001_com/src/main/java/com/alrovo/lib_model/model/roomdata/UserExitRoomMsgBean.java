/*
 * Parses only the userid of a user leaving the room from JSON.
 */
package com.alrovo.lib_model.model.roomdata;

import com.google.gson.annotations.SerializedName;

/**
 * 用户退出直播间返回数据
 */

public class UserExitRoomMsgBean {
    @SerializedName("userid")
    private String userId;

    public String getUserId() {
        return userId;
    }
}
