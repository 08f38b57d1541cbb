/*
 * Builds outgoing room messages: three factories return the library's SendRoomMsgBean with a type
 * code and an empty status and message, while createAnchorPlay returns this class so it can also
 * carry an id field.
 */
package com.raltedex.xiuxiulive.model;

import com.alrovo.lib_model.model.roomdata.SendRoomMsgBean;
import com.google.gson.annotations.SerializedName;

public class SendRoomMsgExBean
{

    @SerializedName("type")
    private String type;
    @SerializedName("status")
    private String status;
    @SerializedName("token")
    private String token;
    @SerializedName("roomnumber")
    private String roomNumber;
    @SerializedName("msg")
    private String msg;
    @SerializedName("id")
    private String id;

    public SendRoomMsgExBean(String type, String status, String token, String roomNumber, String msg, String id)
    {
        this.type = type;
        this.status = status;
        this.token = token;
        this.roomNumber = roomNumber;
        this.msg = msg;
        this.id = id;
    }

    /**
     * Sends type "f" with an empty status and message; only the token and room number vary.
     */
    public static SendRoomMsgBean createJinboMsg(String token, String roomNumber)
    {
        return new SendRoomMsgBean("f", "", token, roomNumber, "");
    }

    /**
     * Same shape as createJinboMsg, with type "endshow".
     */
    public static SendRoomMsgBean createEndShowMsg(String token, String roomNumber)
    {
        return new SendRoomMsgBean("endshow", "", token, roomNumber, "");
    }

    //更新喜点
    public static SendRoomMsgBean createUpdateBalance(String token, String roomNumber)
    {
        return new SendRoomMsgBean("r", "", token, roomNumber, "");
    }

    //用户开启播放, 发送用户id
    public static SendRoomMsgExBean createAnchorPlay(String token, String roomNumber, String id)
    {
        // Uses this class rather than SendRoomMsgBean because only this constructor takes the
        // extra id.
        return new SendRoomMsgExBean("ap", "", token, roomNumber, "", id);
    }

}
