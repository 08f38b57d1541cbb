/*
 * Builds a gift-sending message whose fields Gson serializes under the keys type, token,
 * roomnumber, action, giftid, giftnum, showid and bageid.
 */
package com.raltedex.xiuxiulive.model;

import com.google.gson.annotations.SerializedName;

public class SendRoomGiftExBean
{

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
    @SerializedName("bageid")
    private String bageid;

    /**
     * Stores each argument as given with no checks; null strings stay null, and Gson's default
     * settings leave null fields out of the JSON.
     */
    public SendRoomGiftExBean(String type, String token, String roomNumber, int action, String giftId, int giftNum, String showId, String bageid)
    {
        this.type = type;
        this.token = token;
        this.roomNumber = roomNumber;
        this.action = action;
        this.giftId = giftId;
        this.giftNum = giftNum;
        this.showId = showId;
        this.bageid = bageid;
    }

    //礼物
    public static SendRoomGiftExBean createSendBageGiftMsg(String token, String roomNumber, String giftId, int giftNum, String showId, String bageid)
    {
        // Fixes type to "d" and action to 0, so callers supply only the per-gift values.
        return new SendRoomGiftExBean("d", token, roomNumber, 0, giftId, giftNum, showId, bageid);
    }

}
