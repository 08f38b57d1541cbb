/*
 * Carries one text message as its only field.
 */
package com.raltedex.xiuxiulive.model;

//直播间、聊天室，eventbus消息类
public class BusRoomMsgBean
{
    public String message;
}
