/*
 * Adds one message type constant to the chat room resource model.
 */
package com.raltedex.xiuxiulive.model;

import com.alrovo.lib_model.model.roomdata.ChatRoomResource;

public class ChatRoomResourceEx extends ChatRoomResource
{

    public static final String TYPE_HEAT_UPDATE = "upheat";

}
