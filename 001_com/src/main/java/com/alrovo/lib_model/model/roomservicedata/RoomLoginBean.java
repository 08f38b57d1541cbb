package com.alrovo.lib_model.model.roomservicedata;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the live-room service login: code 0 means logged in; token and userID are sent with
 * the later link-mic calls.
 */
public class RoomLoginBean {

    private int code;
    private String message;
    @SerializedName("userID")
    private String userId;
    private String token;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
