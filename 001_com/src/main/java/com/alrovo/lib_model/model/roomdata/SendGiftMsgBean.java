/*
 * Parses a gift-sent message from JSON: sender nickname, avatar, level, a target nickname, gift
 * price, count, time and user id, plus a nested GiftInfoBean with the gift's name, image,
 * animation, id, url and version. Every value is a string, so counts and prices need parsing
 * before use. Getters and setters mirror the fields, except the nested animation value, which has
 * only a getter.
 */
package com.alrovo.lib_model.model.roomdata;

import com.google.gson.annotations.SerializedName;

/**
 * 直播间发送礼物回调消息
 */

public class SendGiftMsgBean {

    @SerializedName("type")
    private String type;

    @SerializedName("nickname")
    private String name;
    @SerializedName("avatar")
    private String headImg;
    @SerializedName("giftprice")
    private String giftPrice;
    @SerializedName("tonickname")
    private String toNickName;
    @SerializedName("giftinfo")
    private GiftInfoBean giftInfo;
    /**
     * Read from the level key; it stays a string even when it holds a number, so compare it only
     * after parsing.
     */
    @SerializedName("level")
    private String grade;
    /**
     * Gift count as text: for example, "10" must be parsed to 10 before any arithmetic with
     * giftPrice, which is also a string.
     */
    @SerializedName("giftnum")
    private String giftNumber;
    @SerializedName("time")
    private String time;
    @SerializedName("userid")
    private String userId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToNickName() {
        return toNickName;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getGiftNumber() {
        return giftNumber;
    }

    public void setGiftNumber(String giftNumber) {
        this.giftNumber = giftNumber;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(String giftPrice) {
        this.giftPrice = giftPrice;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public GiftInfoBean getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftInfoBean giftInfo) {
        this.giftInfo = giftInfo;
    }

    /**
     * Nested gift details from the giftinfo object; null when that key is absent.
     */
    public static class GiftInfoBean {

        @SerializedName("giftname")
        private String giftName;
        @SerializedName("giftimg")
        private String giftImg;
        /**
         * Gson accepts either gifflash or giftflash when reading, and writes gifflash; if one
         * object carries both keys, the one read last wins.
         */
        @SerializedName(value = "gifflash", alternate = "giftflash")
        private String gifAnimation;
        @SerializedName("giftid")
        private String giftId;
        @SerializedName("gifturl")
        private String giftUrl;
        /**
         * Kept as a string, so any version comparison falls to the caller, and a missing key
         * leaves it null.
         */
        @SerializedName("version")
        private String version;

        public String getGiftImg() {
            return giftImg;
        }

        public void setGiftImg(String giftImg) {
            this.giftImg = giftImg;
        }

        public String getGiftId() {
            return giftId;
        }

        public void setGiftId(String giftId) {
            this.giftId = giftId;
        }

        /**
         * No setter exists, so this value is set only by parsing.
         */
        public String getGifAnimation() {
            return gifAnimation;
        }

        public String getGiftUrl() {
            return giftUrl;
        }

        public void setGiftUrl(String giftUrl) {
            this.giftUrl = giftUrl;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }
    }
}
