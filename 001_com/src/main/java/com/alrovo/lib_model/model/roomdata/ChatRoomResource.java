/*
 * Generic envelope that pairs an int status code with optional data of type T and a string type
 * tag. The status codes cover connecting, reconnecting, connected, failed, message received and
 * broken connection. The string constants name the socket message types that the type tag can be
 * compared against. The static factories build raw, unparameterised instances with null data, so
 * callers fill in data and type afterwards through setData and the public field.
 */
package com.alrovo.lib_model.model.roomdata;

public class ChatRoomResource<T> {
    //加载中
    public static final int CODE_LOADING_CONNECT = 0;
    //加载中 尝试重新连接
    public static final int CODE_LOADING_CONNECT_AGAIN = 1;
    //socket 连接成功
    public static final int CODE_CONNENT_SUCCESS = 3;
    //socket 连接失败
    public static final int CODE_CONNENT_FAILED = 4;
    //接收到了消息
    public static final int CODE_ON_MSG = 5;
    //连接错误
    public static final int CODE_CONNECT_BREAK = 6;


    //进入房间的消息
    public static final String TYPE_JOIN_ROOM_MSG = "j";
    //退房消息
    public static final String TYPE_EXIT_ROOM_MSG = "deluser";
    //直播间聊天消息
    public static final String TYPE_CHAT_MSG = "b";
    //连麦消息
    public static final String TYPE_LINK_MSG = "p";
    //发送礼物消息
    public static final String TYPE_SEND_GIFT_MSG = "d";
    //弹幕飞屏消息
    public static final String TYPE_BARRAGE_FLY_SCREEN = "a";
    //主播热度改变
    public static final String TYPE_HEAT_CHANGE = "addheat";
    //PK中的点数
    public static final String TYPE_PK_VALUE = "pksendgift";
    //返回房间
    public static final String TYPE_BACK_ROOM = "o";
    //系统消息
    public static final String TYPE_SYS = "g";
    //用户消费能力排行榜更改
    public static final String TYPE_CONSUME_MSG = "upuserprice";
    //用户贡献排名改变
    public static final String TYPE_USER_CONTRIBUTION_CHANGE = "ranking";
    //用户 消息改变
    public static final String TYPE_USER_MSG_CHANGE = "upuser";
    //主播魅力值改变
    public static final String TYPE_ANCHOR_CHARM_CHANGE = "upponit";
    //主播端结束直播
    public static final String TYPE_ANCHOR_END_LIVE = "roomout";
    //取消视频连麦
    public static final String TYPE_CANCEL_LINK_MSG = "cancellianmai";
    //合屏通知
    public static final String TYPE_MERGE_STREAM_SUCCESS = "okliu";


    /**
     * Public and mutable; the values in use are the CODE_ constants 0, 1 and 3 to 6, and no
     * constant is defined for 2.
     */
    public int code;
    private T data;

    /**
     * Leaves code at 0, which equals CODE_LOADING_CONNECT, with data and type null until they are
     * set.
     */
    public ChatRoomResource() {
    }

    public ChatRoomResource(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    /**
     * Each factory returns a new raw-typed instance with null data and null type; callers set data
     * through setData and type directly on the field.
     */
    public static ChatRoomResource createLoadingResource() {
        return new ChatRoomResource(CODE_LOADING_CONNECT, null);
    }

    public static ChatRoomResource createConnentSuccessResource() {
        return new ChatRoomResource(CODE_CONNENT_SUCCESS, null);
    }

    public static ChatRoomResource createOnMsgResource() {
        return new ChatRoomResource(CODE_ON_MSG, null);
    }

    /**
     * Gives code 6, CODE_CONNECT_BREAK, with null data.
     */
    public static ChatRoomResource createConnentFailedResource() {
        return new ChatRoomResource(CODE_CONNECT_BREAK, null);
    }

    /**
     * socket 中的type 标志了消息的类型
     */
    public String type;
}
