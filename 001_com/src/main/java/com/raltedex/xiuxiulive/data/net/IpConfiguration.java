package com.raltedex.xiuxiulive.data.net;

import android.text.TextUtils;

import com.raltedex.xiuxiulive.utils.Constant;
import com.raltedex.xiuxiulive.utils.SpUtil;

/**
 * Server addresses handed out by the backend's config (App.Resources.Config).
 */
public class IpConfiguration {
    /**
     * Chat-room WebSocket address (config "chat_add"); the replacement server hands out ws://127.0.0.1:PORT/chat.
     */
    public static String CHAT_ROOM_IP = "";

    /**
     * Copies the saved config into the fields. An address that was never saved keeps the current
     * value.
     */
    public static void setIp() {
        String chatRoomAddress = SpUtil.getConfigString(Constant.SP_CHAT_ROOM_ADDRESS);
        if (!TextUtils.isEmpty(chatRoomAddress)) {
            CHAT_ROOM_IP = chatRoomAddress;
        }
    }
}
