/*
 * Mutable holder for a link-mic PK session: the video URL; the opposite side's user id, room
 * number, name, avatar and PK value; this side's PK value; and the PK time, all as strings. Each
 * of these has a getter and a setter, so an instance can be built in code as well as parsed by
 * Gson.
 */
package com.alrovo.lib_model.model.roomdata;

import com.google.gson.annotations.SerializedName;

public class LinkMicPkBean {
    /**
     * This is the one renamed key: the URL comes from "video", while the other fields have no
     * annotation and match only keys spelled exactly like their Java names, such as
     * "oppositeUserId".
     */
    @SerializedName("video")
    private String linkVideoUrl;
    //除自己外  另外一个房间的 userId
    private String oppositeUserId;
    //除自己外 另一个房间的  usernumber
    private String oppositeRoomNumber;
    //第三者 名字
    private String oppositeName;
    //第三者 头像
    private String oppositeHeadImg;
    //第三者 PK值
    private String oppositePkCharmValue;
    //自己的pk值
    private String selfPkCharmValue;
    private String linkMicRoomNumber;
    //pk time
    private String time;

    public String getLinkVideoUrl() {
        return linkVideoUrl;
    }

    public void setLinkVideoUrl(String linkVideoUrl) {
        this.linkVideoUrl = linkVideoUrl;
    }

    public String getOppositeUserId() {
        return oppositeUserId;
    }

    public void setOppositeUserId(String oppositeUserId) {
        this.oppositeUserId = oppositeUserId;
    }

    public String getOppositeRoomNumber() {
        return oppositeRoomNumber;
    }

    public void setOppositeRoomNumber(String oppositeRoomNumber) {
        this.oppositeRoomNumber = oppositeRoomNumber;
    }

    public String getOppositeName() {
        return oppositeName;
    }

    public void setOppositeName(String oppositeName) {
        this.oppositeName = oppositeName;
    }

    public String getOppositeHeadImg() {
        return oppositeHeadImg;
    }

    public void setOppositeHeadImg(String oppositeHeadImg) {
        this.oppositeHeadImg = oppositeHeadImg;
    }

    public String getOppositePkCharmValue() {
        return oppositePkCharmValue;
    }

    public void setOppositePkCharmValue(String oppositePkCharmValue) {
        this.oppositePkCharmValue = oppositePkCharmValue;
    }

    /**
     * PK values are strings, so as text "900" sorts after "1000"; parse both values before
     * comparing them numerically.
     */
    public String getSelfPkCharmValue() {
        return selfPkCharmValue;
    }

    public void setSelfPkCharmValue(String selfPkCharmValue) {
        this.selfPkCharmValue = selfPkCharmValue;
    }

    public String getTime() {
        return time;
    }

    /**
     * The time is stored exactly as given, with no unit or format conversion.
     */
    public void setTime(String time) {
        this.time = time;
    }
}
