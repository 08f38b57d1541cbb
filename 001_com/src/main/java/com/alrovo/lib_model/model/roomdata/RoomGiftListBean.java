/*
 * Describes one gift entry parsed from JSON: id, category id, name, image, animation, price, type
 * and color, each kept as a string with a getter and a setter. Nothing is validated, so a missing
 * key leaves its field null.
 */
package com.alrovo.lib_model.model.roomdata;

import com.google.gson.annotations.SerializedName;

/**
 * 房间礼物信息
 */

public class RoomGiftListBean {

    @SerializedName("giftid")
    private String giftId;
    @SerializedName("giftcateid")
    private String giftcateid;
    @SerializedName("giftname")
    private String giftname;
    /**
     * The JSON key here is giftimage, unlike the giftimg key that SendGiftMsgBean.GiftInfoBean
     * reads, so the two beans cannot parse each other's JSON for this value.
     */
    @SerializedName("giftimage")
    private String giftImg;
    @SerializedName("giftflash")
    private String giftAnimation;
    /**
     * Stored as a string, so arithmetic on the price needs parsing, and a null or non-numeric
     * value must be handled.
     */
    @SerializedName("giftprice")
    private String giftPrice;
    @SerializedName("type")
    private String type;
    @SerializedName("color")
    private String color;

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftcateid() {
        return giftcateid;
    }

    public void setGiftcateid(String giftcateid) {
        this.giftcateid = giftcateid;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public String getGiftAnimation() {
        return giftAnimation;
    }

    public void setGiftAnimation(String giftAnimation) {
        this.giftAnimation = giftAnimation;
    }

    public String getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(String giftPrice) {
        this.giftPrice = giftPrice;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
