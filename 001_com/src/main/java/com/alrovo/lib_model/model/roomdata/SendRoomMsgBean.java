/*
 * Builds outgoing room messages for Gson to serialize. Each static factory sets a wire type code
 * and a status, plus a token, a room number and optional text, opposite number, time and show id,
 * through one of five constructors. Fields that a constructor does not set stay null, which
 * differs from the empty strings several factories pass explicitly. The class has no getters, so
 * its values leave only through serialization.
 */
package com.alrovo.lib_model.model.roomdata;

import com.google.gson.annotations.SerializedName;

/**
 * 发送消息体
 */

public class SendRoomMsgBean {

    /**
     * 发送消息类型
     */
    @SerializedName("type")
    private String type;
    /**
     * 状态码
     */
    @SerializedName("status")
    private String status;
    /**
     * 用户token
     */
    @SerializedName("token")
    private String token;
    /**
     * 房间号
     */
    @SerializedName("roomnumber")
    private String roomNumber;
    /**
     * 消息内容
     */
    @SerializedName("msg")
    private String msg;
    /**
     * 直播对方号码
     */
    @SerializedName("toroomnumber")
    private String oppositeNumber;

    @SerializedName("time")
    private String time;

    @SerializedName("showid")
    private String showId;


    /**
     * Leaves oppositeNumber, time and showId null; the factories that need only text and status
     * use it.
     */
    public SendRoomMsgBean(String type, String status, String token, String roomNumber, String msg) {
        this.type = type;
        this.status = status;
        this.token = token;
        this.roomNumber = roomNumber;
        this.msg = msg;
    }


    /**
     * Takes four strings with oppositeNumber last and leaves status, msg, time and showId null.
     * Its argument list differs from the five-string overload only by count, so a misplaced
     * argument still compiles.
     */
    public SendRoomMsgBean(String type, String token, String roomNumber, String oppositeNumber) {
        this.type = type;
        this.token = token;
        this.roomNumber = roomNumber;
        this.oppositeNumber = oppositeNumber;
    }

    public SendRoomMsgBean(String type, String status, String token, String roomNumber, String msg, String oppositeNumber) {
        this.type = type;
        this.status = status;
        this.token = token;
        this.roomNumber = roomNumber;
        this.msg = msg;
        this.oppositeNumber = oppositeNumber;
    }

    public SendRoomMsgBean(String type, String status, String token, String roomNumber, String msg, String oppositeNumber, String time) {
        this.type = type;
        this.status = status;
        this.token = token;
        this.roomNumber = roomNumber;
        this.msg = msg;
        this.oppositeNumber = oppositeNumber;
        this.time = time;
    }

    public SendRoomMsgBean(String type, String status, String token, String roomNumber, String msg, String oppositeNumber, String time,String showId) {
        this.type = type;
        this.status = status;
        this.token = token;
        this.roomNumber = roomNumber;
        this.msg = msg;
        this.oppositeNumber = oppositeNumber;
        this.time = time;
        this.showId = showId;
    }

    /**
     * 发表消息
     *
     * @return 消息体
     */
    public static SendRoomMsgBean createMsg(String token, String roomNumber, String msg) {
        // Type "b" with status "1" and no show id. createBarrageMsg shares type "b" but sends
        // status "0" and a show id, so status alone tells the two apart.
        return new SendRoomMsgBean("b", "1", token, roomNumber, msg);
    }


    /**
     * 发表消息
     *
     * @return 消息体
     */
    public static SendRoomMsgBean createBarrageMsg(String token, String roomNumber, String msg, String showId) {
        // Passes empty strings for oppositeNumber and time to reach the eight-argument
        // constructor, which is the one that sets showId.
        return new SendRoomMsgBean("b", "0", token, roomNumber, msg, "", "",showId);
    }



    /**
     * 加入房间消息
     *
     * @return 消息体
     */
    public static SendRoomMsgBean createJoinMsg(String token, String roomNumber) {
        // Status and msg are empty strings here, not null as on the four-argument constructor
        // path.
        return new SendRoomMsgBean("j", "", token, roomNumber, "");
    }

    /**
     * 断开连麦
     *
     * @return 消息体
     */
    public static SendRoomMsgBean createBreakLinkMicMsg(String token, String roomNumber) {
        return new SendRoomMsgBean("endlianmai", "", token, roomNumber, "");
    }

    /**
     * 断开PK
     *
     * @return 消息体
     */
    public static SendRoomMsgBean createBreakPkMsg(String token, String roomNumber) {
        return new SendRoomMsgBean("closepk", "", token, roomNumber, "");
    }

    /**
     * pk惩罚结束消息
     *
     * @return 消息体
     */
    public static SendRoomMsgBean createPkPunitiveEndMsg(String token, String roomNumber) {
        return new SendRoomMsgBean("pkend", "", token, roomNumber, "");
    }

    /**
     * 取消等待跟别的主播连麦
     *
     * @return 消息体
     */
    public static SendRoomMsgBean createCancelWaitLinkMicMsg(String token, String roomNumber, String oppositeNumber) {
        // Uses the four-argument constructor, so status and msg stay null; the related
        // createCancelWaitPkMsg sends an empty oppositeNumber instead.
        return new SendRoomMsgBean("cancellianmai", token, roomNumber, oppositeNumber);
    }

    /**
     * 取消等待跟别的主播PK
     *
     * @return 消息体
     */
    public static SendRoomMsgBean createCancelWaitPkMsg(String token, String roomNumber) {
        return new SendRoomMsgBean("cancelpk", token, roomNumber, "");
    }

    /**
     * 拒绝邀请跟别人连麦
     *
     * @return 消息体
     */
    public static SendRoomMsgBean createRejectLinkMicMsg(String token, String roomNumber, String oppositeNumber) {
        // Shares type "refuse" with createRejectPkMsg; only status "2" here versus "1" there
        // separates the two.
        return new SendRoomMsgBean("refuse", "2", token, roomNumber, "", oppositeNumber);
    }

    /**
     * 拒绝邀请跟别人PK
     *
     * @return 消息体
     */
    public static SendRoomMsgBean createRejectPkMsg(String token, String roomNumber, String oppositeNumber) {
        return new SendRoomMsgBean("refuse", "1", token, roomNumber, "", oppositeNumber);
    }

    /**
     * 同意跟别的主播连麦
     *
     * @return 消息体
     */
    public static SendRoomMsgBean createAcceptLinkMicMsg(String token, String roomNumber, String oppositeNumber) {
        return new SendRoomMsgBean("startlianmai", "", token, roomNumber, "", oppositeNumber);
    }

    /**
     * 合流成功消息
     *
     * @return 消息体
     */
    public static SendRoomMsgBean createMergeStreamSuccessMsg(String token, String roomNumber) {
        // Sets oppositeNumber to an empty string rather than leaving it null.
        return new SendRoomMsgBean("okliu", "", token, roomNumber, "", "");
    }

    /**
     * 发起PK
     *
     * @return 消息体
     */
    public static SendRoomMsgBean createSponsorPkMsg(String token, String roomNumber, String oppositeNumber, String time) {
        // Passes the time argument through as given; createAcceptPkMsg builds the same shape with
        // type "appointpk".
        return new SendRoomMsgBean("p", "", token, roomNumber, "", oppositeNumber, time);
    }

    /**
     * 接受PK
     *
     * @return 消息体
     */
    public static SendRoomMsgBean createAcceptPkMsg(String token, String roomNumber, String oppositeNumber, String time) {
        return new SendRoomMsgBean("appointpk", "", token, roomNumber, "", oppositeNumber, time);
    }

    /**
     * PK显示结算
     *
     * @return 消息体
     */
    public static SendRoomMsgBean createPkFinishMsg(String token, String roomNumber) {
        return new SendRoomMsgBean("accounts", "", token, roomNumber, "");
    }



    /**
     * 离开直播间
     */
    public static SendRoomMsgBean createLeaveRoomMsg(String token, String roomNumber) {
        // Like the other single-room factories, it sends empty status and msg along with the token
        // and room number.
        return new SendRoomMsgBean("endshow", "", token, roomNumber, "");
    }

}
