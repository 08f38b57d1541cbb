/*
 * Parses a response holding a status, a message and the other user's details from touserinfo. It
 * has no setters, so its values come from parsing.
 */
package com.alrovo.lib_model.model.roomdata;

import com.google.gson.annotations.SerializedName;

public class SponsorLinkBean {

    /**
     * Has no annotation, so under Gson's default naming the field names status and msg serve as
     * the keys.
     */
    private String status;
    private String msg;
    @SerializedName("touserinfo")
    private OppositeUserBean userBean;

    public String getStatus() {
        return status;
    }


    public String getMsg() {
        return msg;
    }


    public OppositeUserBean getUserBean() {
        return userBean;
    }

    /**
     * Name, avatar, user id and room number of the other side, read from keys that include
     * touserid and toroomnumber.
     */
    public static class OppositeUserBean {
        @SerializedName("nickname")
        private String name;
        @SerializedName("avatar")
        private String headImg;
        @SerializedName("touserid")
        private String userId;
        @SerializedName("toroomnumber")
        private String roomNumber;

        public String getName() {
            return name;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getUserId() {
            return userId;
        }

        public String getRoomNumber() {
            return roomNumber;
        }
    }
}
