/*
 * Holds the room data Gson parses from JSON: status and msg strings, a video address, a pass
 * value, a show id, user details as UserInfo and sign data as RoomServiceBean. Every value is kept
 * as a String, so callers parse numbers themselves. The getters return fields as stored, except
 * getIsOpenPk, which substitutes a default.
 */
package com.alrovo.lib_model.model.roomdata;

import android.text.TextUtils;

import com.alrovo.lib_model.model.UserBean;
import com.google.gson.annotations.SerializedName;

public class LiveRoomBean {

    /**
     * Null when the response omits the key and empty when it sends an empty value; getIsOpenPk
     * hides both cases.
     */
    @SerializedName("isopenpk")
    private String isOpenPk;
    @SerializedName("status")
    private String status;
    @SerializedName("msg")
    private String msg;
    @SerializedName("videoadress")
    private String videoAddress;
    @SerializedName("pass")
    private String psw;
    @SerializedName("showid")
    private String showId;
    @SerializedName("userinfo")
    private UserInfo userInfo;
    @SerializedName("sign")
    private RoomServiceBean signBean;

    /**
     * Falls back to "1" when the parsed value is null or empty, so a response with no isopenpk key
     * yields "1", while "0" is returned as is.
     */
    public String getIsOpenPk() {
        return TextUtils.isEmpty(isOpenPk) ? "1" : isOpenPk;
    }

    public void setIsOpenPk(String isOpenPk) {
        this.isOpenPk = isOpenPk;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getVideoAddress() {
        return videoAddress;
    }

    public void setVideoAddress(String videoAddress) {
        this.videoAddress = videoAddress;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * No setter exists, so this nested object comes from parsing and is null when the sign key is
     * absent.
     */
    public RoomServiceBean getSignBean() {
        return signBean;
    }

    /**
     * Extends UserBean with three extra string fields read from the same userinfo object.
     */
    public static class UserInfo extends UserBean {
        @SerializedName("heat")
        private String heat;//热力值数
        @SerializedName("viewernum")
        private String watchNumber;
        @SerializedName("point")
        private String todayCharmValue;

        public String getHeat() {
            return heat;
        }

        /**
         * Concatenates the raw heat string with one fixed character; a null heat gives the text
         * "null" followed by that character, because Java string concatenation prints null that
         * way.
         */
        public String getHeatText() {
            return heat + "\u4eba";
        }

        public void setHeat(String heat) {
            this.heat = heat;
        }

        public String getWatchNumber() {
            return watchNumber;
        }

        public void setWatchNumber(String watchNumber) {
            this.watchNumber = watchNumber;
        }

        public String getTodayCharmValue() {
            return todayCharmValue;
        }

        public void setTodayCharmValue(String todayCharmValue) {
            this.todayCharmValue = todayCharmValue;
        }

    }


    /**
     * Read-only holder of the sign object; it has getters only, so its values come from parsing.
     */
    public static class RoomServiceBean {

        @SerializedName("userSig")
        private String userSign;
        @SerializedName("sdkAppID")
        private String sdkAppId;
        @SerializedName("userid")
        private String userId;
        @SerializedName("accType")
        private String accType;

        public String getUserSign() {
            return userSign;
        }

        public String getSdkAppId() {
            return sdkAppId;
        }

        public String getUserId() {
            return userId;
        }

        public String getAccType() {
            return accType;
        }
    }
}
