/*
 * Wraps the join-room message model found under the JSON key userInfo, so Gson fills it from a
 * response whose user details sit in that object.
 */
package com.raltedex.xiuxiulive.model;

import com.alrovo.lib_model.model.roomdata.JoinRoomMsgBean;
import com.google.gson.annotations.SerializedName;

public class JoinRoomInfoBean
{

    @SerializedName("userInfo")
    private JoinRoomMsgBean joinRoomMsgBean;


    public JoinRoomMsgBean getJoinRoomMsgBean()
    {
        return joinRoomMsgBean;
    }

    public void setJoinRoomMsgBean(JoinRoomMsgBean joinRoomMsgBean)
    {
        this.joinRoomMsgBean = joinRoomMsgBean;
    }
}
