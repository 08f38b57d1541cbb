package com.raltedex.xiuxiulive.data.net;

import com.alrovo.lib_model.model.roomdata.ChatRoomResource;

/**
 * Callbacks of the chat-room socket. They arrive on OkHttp's socket thread.
 */
public interface WebSocketMsgListener {
    void onReceiveMsg(ChatRoomResource resource);

    void onConnectSuccess();

    void onConnectFailed();

    void onConnectBreak();
}
