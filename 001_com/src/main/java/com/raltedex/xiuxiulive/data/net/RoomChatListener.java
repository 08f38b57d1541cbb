package com.raltedex.xiuxiulive.data.net;

import com.alrovo.lib_model.model.roomdata.ChatRoomResource;

/**
 * Receives the chat-room messages of the live room a screen has joined.
 */
public interface RoomChatListener {
    void onReceiveMsg(ChatRoomResource resource);
}
