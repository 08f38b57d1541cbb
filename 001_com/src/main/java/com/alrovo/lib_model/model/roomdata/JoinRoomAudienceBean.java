/*
 * Mutable record of an audience member's avatar, user id and contribution, read by Gson, plus an
 * int mode that says whether the entry is added, updated or removed.
 */
package com.alrovo.lib_model.model.roomdata;

import com.google.gson.annotations.SerializedName;

//观众房间信息改变
public class JoinRoomAudienceBean {
    /**
     * Mode values, declared out of numeric order: ADD is 0, UPDATE is 1 and DEL is 2.
     */
    public static final int UPDATE = 1;
    public static final int DEL = 2;
    public static final int ADD = 0;
    @SerializedName("avatar")
    private String headImg;
    @SerializedName(value = "userid")
    private String userId;
    //贡献值
    @SerializedName(value = "cost")
    private String contribution;

    //标志头像是加入还是退出  0 加入  1更新   2退出
    private int mode;

    /**
     * Mode has no annotation, so it stays 0, which equals ADD, unless setMode or a "mode" key in
     * the payload changes it.
     */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContribution() {
        return contribution;
    }

    public void setContribution(String contribution) {
        this.contribution = contribution;
    }
}
