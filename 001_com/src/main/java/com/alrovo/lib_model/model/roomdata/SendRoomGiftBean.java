/*
 * Builds an outgoing gift request for Gson to serialize. The private constructor makes
 * createSendGiftMsg the only way to create one, and the class has no getters.
 */
package com.alrovo.lib_model.model.roomdata;

import com.google.gson.annotations.SerializedName;

/**
 * 发送房间礼物信息
 */

public class SendRoomGiftBean {

    @SerializedName("type")
    private String type;
    @SerializedName("token")
    private String token;
    @SerializedName("roomnumber")
    private String roomNumber;
    @SerializedName("action")
    private int action;
    @SerializedName("giftid")
    private String giftId;
    @SerializedName("giftnum")
    private int giftNum;
    @SerializedName("showid")
    private String showId;

    private SendRoomGiftBean(String type, String token, String roomNumber, int action, String giftId, int giftNum, String showId) {
        this.type = type;
        this.token = token;
        this.roomNumber = roomNumber;
        this.action = action;
        this.giftId = giftId;
        this.giftNum = giftNum;
        this.showId = showId;
    }

    /**
     * 创建一个礼物消息
     */
    public static SendRoomGiftBean createSendGiftMsg(String token, String roomNumber, String giftId, int giftNum, String showId) {
        // Fixes type to "d" and action to 0, so only the token, room number, gift id, count and
        // show id vary per call.
        return new SendRoomGiftBean("d", token, roomNumber, 0, giftId, giftNum, showId);
    }
}
