/*
 * Gson bean for one on-screen message row, holding the sender's details, the text, its colours and
 * optional images as raw strings or lists. Three string constants, "1" to "3", label the join,
 * barrage and system kinds and are meant to be compared with the type field. Only isNobility
 * interprets a value; every other getter returns its field unchanged, which is null when the key
 * was absent.
 */
package com.alrovo.lib_model.model.roomdata;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlyScreenMsgBean {
    //加入直播间的
    public static final String JOIN = "1";
    //直播间飞屏消息
    public static final String BARRAGE = "2";
    //系统消息
    public static final String SYS = "3";
    @SerializedName(value = "avatar")
    private String headImg;
    @SerializedName(value = "type")
    private String type;
    @SerializedName(value = "time")
    private String time;
    @SerializedName(value = "userid")
    private String userId;
    @SerializedName(value = "level")
    private String grade;
    @SerializedName(value = "guizhu")
    private String nobility;
    /**
     * Raw flag string; isNobility() below turns it into a boolean.
     */
    @SerializedName(value = "isguizhu")
    private String isNobility;
    @SerializedName(value = "nickname")
    private String name;
    @SerializedName(value = "guard")
    private String guard;
    @SerializedName(value = "isguard")
    private String isGuard;
    /**
     * Stays a raw string; unlike the nobility flag, it has no boolean helper in this class.
     */
    @SerializedName(value = "is_admin")
    private String isAdmin;
    @SerializedName(value = "isfav")
    private String isFans;
    @SerializedName(value = "fav")
    private String fansImg;
    @SerializedName(value = "adminimg")
    private String adminImg;
    /**
     * The coordinates stay as the payload's text, and no parsing happens here, so callers receive
     * raw strings or null.
     */
    @SerializedName(value = "x")
    private String x;
    @SerializedName(value = "y")
    private String y;
    @SerializedName(value = "sendmsg")
    private String msg;
    @SerializedName(value = "bgcolor")
    private String bgColor;
    /**
     * List of RoomTextColorBean read from "color"; it is separate from fontColor, which is a
     * single string from "fontcolor".
     */
    @SerializedName(value = "color")
    private List<RoomTextColorBean> textColors;
    @SerializedName(value = "fontcolor")
    private String fontColor;
    //系统消息字段
    @SerializedName(value = "backcolor")
    private String sysBgColor;
    @SerializedName(value = "horn")
    private String sysIcon;
    /**
     * Image entries from "imgall"; the list is null rather than empty when the key is missing.
     */
    @SerializedName(value = "imgall")
    private List<ImageBean> images;

    public List<ImageBean> getImages() {
        return images;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getSysIcon() {
        return sysIcon;
    }

    public String getSysBgColor() {
        return sysBgColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getUserId() {
        return userId;
    }

    public String getGrade() {
        return grade;
    }

    public String getNobility() {
        return nobility;
    }

    public String getIsNobility() {
        return isNobility;
    }

    /**
     * True for any non-empty value other than "0", so "1" or "2" give true, while null, "" and "0"
     * give false. JoinRoomMsgBean.isAdmin uses a stricter rule and accepts only exactly "1".
     */
    public boolean isNobility() {
        return !TextUtils.isEmpty(isNobility) && !isNobility.equals("0");
    }

    public String getName() {
        return name;
    }

    public String getAdminImg() {
        return adminImg;
    }

    public String getGuard() {
        return guard;
    }

    public String getIsGuard() {
        return isGuard;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public String getIsFans() {
        return isFans;
    }

    public String getFansImg() {
        return fansImg;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public String getMsg() {
        return msg;
    }

    public String getBgColor() {
        return bgColor;
    }

    public List<RoomTextColorBean> getTextColors() {
        return textColors;
    }
}
