/*
 * Adds uimgh, x, y, img_w_scale and thumbnail path strings to BannerBean for a room ad parsed from
 * JSON; it has getters only, so its values come from parsing.
 */
package com.alrovo.lib_model.model.roomdata;

import com.alrovo.lib_model.model.BannerBean;
import com.google.gson.annotations.SerializedName;

/**
 * 直播间广告
 */

public class RoomAdBean extends BannerBean {

    @SerializedName("uimgh")
    private String uImgH;
    @SerializedName("x")
    private String x;
    @SerializedName("y")
    private String y;
    /**
     * Kept as a string, so a caller scaling an image must parse it and handle null.
     */
    @SerializedName("img_w_scale")
    private String imgWScale;
    @SerializedName("picSrcThum")
    private String imgThumPath;

    public String getuImgH() {
        return uImgH;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public String getImgWScale() {
        return imgWScale;
    }

    public String getImgThumPath() {
        return imgThumPath;
    }
}
