/*
 * Extends a room gift list entry with giftnum and bageid strings mapped from the same JSON keys,
 * each with a getter and setter; giftnum stays a string, so any arithmetic needs parsing first.
 */
package com.raltedex.xiuxiulive.model;

import com.alrovo.lib_model.model.roomdata.RoomGiftListBean;
import com.google.gson.annotations.SerializedName;

public class RoomGiftListExBean extends RoomGiftListBean
{

    @SerializedName("giftnum")
    private String giftnum;
    @SerializedName("bageid")
    private String bageid;

    public String getGiftnum()
    {
        return giftnum;
    }

    public void setGiftnum(String giftnum)
    {
        this.giftnum = giftnum;
    }

    public String getBageid()
    {
        return bageid;
    }

    public void setBageid(String bageid)
    {
        this.bageid = bageid;
    }
}
