/*
 * Gson bean for one link-mic or PK socket message, in which the string type is compared against
 * the TYPE_ constants. Those constants map the values "1" to "12", with no "8", onto actions such
 * as starting or breaking a link, inviting, rejecting or starting a PK, ending a PK and ending the
 * punishment. The other fields hold the PK result: winner and loser ids, charm values and avatars,
 * and the punishment and PK times. They also hold the other party's charm, avatar, name, room
 * number and id. All values stay strings, and only type, oppositeNumber, oppositeId and pkTime
 * have setters.
 */
package com.alrovo.lib_model.model.roomdata;

import com.google.gson.annotations.SerializedName;

public class LinkMsgBean {
    @SerializedName("video")
    private String linkVideoUrl;
    /**
     * The linked room's id is read from "roomkey" and returned by getLinkRoomId.
     */
    @SerializedName("roomkey")
    private String linkRoomId;
    @SerializedName("msg")
    private String msg;
    /**
     * String code in which "1", "10", "11" and "12" are distinct values, so compare whole strings
     * with equals against the TYPE_ constants.
     */
    @SerializedName("type")
    private String type;


    //开始连麦
    public static final String TYPE_START_LINK_MIC = "1";
    //邀请pk
    public static final String TYPE_INVITE_PK = "2";
    //取消PK邀请
    public static final String TYPE_CANCEL_PK_INVITE = "3";
    //断开pk / 断开连麦
    public static final String TYPE_BREAK_LINK_AND_PK = "4";
    //开始PK
    public static final String TYPE_START_PK = "5";
    //pk 结束  查看获奖情况
    public static final String TYPE_PK_END = "6";
    //断开连麦
    public static final String TYPE_BREAK_LINK_MIC = "7";
    //邀请连麦
    public static final String TYPE_INVITE_LINK_MIC = "10";
    //拒接连麦
    public static final String TYPE_REJECT_LINK_MIC = "11";
    //惩罚时间结束
    public static final String TYPE_PUNITIVE_END = "12";
    //拒接 pk
    public static final String TYPE_REJECT_PK = "9";


    //胜利者
    @SerializedName(value = "winner")
    private String winner;
    //失败者
    @SerializedName(value = "fail")
    private String loser;
    //胜利者魅力值
    @SerializedName(value = "winnerponit")
    private String winnerCharm;
    //失败者魅力值
    @SerializedName(value = "failpoint")
    private String loserCharm;
    //胜利者头像
    @SerializedName(value = "winnerimg")
    private String winnerImg;
    //失败者头像
    @SerializedName(value = "failimg")
    private String loserImg;
    //惩罚时间
    @SerializedName(value = "punishment")
    private String punitiveTime;
    //p k 时间
    @SerializedName(value = "time", alternate = "pktime")
    private String pkTime;


    //对方魅力值
    @SerializedName(value = "touserponit")
    private String oppositeCharm;
    //自己的魅力值
    @SerializedName(value = "myuserponit")
    private String selfCharm;
    //邀请方 头像
    @SerializedName(value = "avatar")
    private String headImg;
    //邀方名字
    @SerializedName(value = "nickname", alternate = "tousernickname")
    private String name;
    //邀请方/被邀请方 的 roomNumber
    @SerializedName(value = "tousernumber", alternate = "toroomnumber")
    private String oppositeNumber;
    /**
     * Only the plain key "touserid" fills this field; unlike oppositeNumber it has no alternate
     * key, so any other spelling leaves it null.
     */
    @SerializedName(value = "touserid")
    private String oppositeId;


    public String getLinkVideoUrl() {
        return linkVideoUrl;
    }

    public String getMsg() {
        return msg;
    }

    public String getWinner() {
        return winner;
    }

    public String getLoser() {
        return loser;
    }

    public String getWinnerCharm() {
        return winnerCharm;
    }

    public String getLoserCharm() {
        return loserCharm;
    }

    public String getWinnerImg() {
        return winnerImg;
    }

    public String getLoserImg() {
        return loserImg;
    }

    /**
     * Raw punishment time from "punishment", returned without unit conversion.
     */
    public String getPunitiveTime() {
        return punitiveTime;
    }


    public String getOppositeCharm() {
        return oppositeCharm;
    }

    public String getSelfCharm() {
        return selfCharm;
    }

    public String getHeadImg() {
        return headImg;
    }

    /**
     * Filled from "nickname" or "tousernickname"; when a message carries both keys, Gson keeps
     * whichever one it reads last.
     */
    public String getName() {
        return name;
    }

    public String getLinkRoomId() {
        return linkRoomId;
    }


    /**
     * Filled from "tousernumber" or "toroomnumber" under the same last-read rule; the setter below
     * can overwrite the parsed value.
     */
    public String getOppositeNumber() {
        return oppositeNumber;
    }

    public void setOppositeNumber(String oppositeNumber) {
        this.oppositeNumber = oppositeNumber;
    }

    public String getOppositeId() {
        return oppositeId;
    }

    public void setOppositeId(String oppositeId) {
        this.oppositeId = oppositeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Filled from "time" or "pktime"; if both keys are present, the one Gson reads last wins.
     */
    public String getPkTime() {
        return pkTime;
    }

    public void setPkTime(String pkTime) {
        this.pkTime = pkTime;
    }
}
