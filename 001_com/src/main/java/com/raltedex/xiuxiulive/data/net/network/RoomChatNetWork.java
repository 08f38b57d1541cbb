/*
 * Keeps one WebSocket connection to the chat-room server and turns its JSON frames into
 * ChatRoomResource objects for a single WebSocketMsgListener. connect stores the listener, builds
 * an OkHttp client and starts the handshake. The socket is usable for sending only after onOpen
 * stores it, so sendMsg drops messages before that point. Every incoming text or binary frame goes
 * through operateMsg, which reads the type field, parses the data field into the bean for that
 * type and hands the result to receiveMsg for the listener. Connection changes are reported as
 * onConnectSuccess, onConnectBreak and onConnectFailed, and disConnect cancels both socket
 * handles, drops the listener and discards the shared instance.
 */
package com.raltedex.xiuxiulive.data.net.network;

import android.text.TextUtils;

import com.bravoto.lib_base.utils.LogUtil;
import com.alrovo.lib_model.model.roomdata.AnchorCharmChangeBean;
import com.alrovo.lib_model.model.roomdata.CancelLinkMicBean;
import com.alrovo.lib_model.model.roomdata.ChatRoomResource;
import com.alrovo.lib_model.model.roomdata.ConsumeMsgBean;
import com.alrovo.lib_model.model.roomdata.FlyScreenMsgBean;
import com.alrovo.lib_model.model.roomdata.HeatChangeBean;
import com.alrovo.lib_model.model.roomdata.JoinRoomMsgBean;
import com.alrovo.lib_model.model.roomdata.LinkMsgBean;
import com.alrovo.lib_model.model.roomdata.PkValueBean;
import com.alrovo.lib_model.model.roomdata.RoomChatMsgBean;
import com.alrovo.lib_model.model.roomdata.RoomSysMsgBean;
import com.alrovo.lib_model.model.roomdata.SendGiftMsgBean;
import com.alrovo.lib_model.model.roomdata.UserContributionChangeBean;
import com.alrovo.lib_model.model.roomdata.UserExitRoomMsgBean;
import com.alrovo.lib_model.model.roomdata.UserMsgChangeBean;
import com.raltedex.xiuxiulive.data.net.IpConfiguration;
import com.raltedex.xiuxiulive.data.net.WebSocketMsgListener;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class RoomChatNetWork {
    /**
     * Set back to null by disConnect, so getInstance after a disconnect returns a fresh object
     * with no socket or listener.
     */
    private static RoomChatNetWork mInstance;
    /**
     * Receives all connection events and parsed messages; each connect replaces it and disConnect
     * clears it, after which later callbacks are dropped.
     */
    private WebSocketMsgListener mWebSocketMsgListener;
    /**
     * Set only in onOpen, so it is null while the handshake is pending and after disConnect;
     * sendMsg and the ping echo both need it non-null.
     */
    private WebSocket mWebSocket;
    /**
     * Handle returned at once by newWebSocket, kept so that disConnect can cancel a connection
     * that has not opened yet.
     */
    private WebSocket mPendingWebSocket;
    private boolean mIsAccordBreak;
    /**
     * Wall-clock time in milliseconds of the last frame received, text or binary, pings included.
     */
    private long mLastPingTime;

    private RoomChatNetWork() {
    }

    public static RoomChatNetWork getInstance() {
        if (mInstance == null) {
            synchronized (RoomChatNetWork.class) {
                if (mInstance == null) {
                    mInstance = new RoomChatNetWork();
                }
            }
        }
        return mInstance;
    }

    /**
     * Each call builds a new client and socket. The listener is stored before the request starts,
     * so the first callbacks already find it.
     */
    public void connect(WebSocketMsgListener listener) {
        mWebSocketMsgListener = listener;
        // 10 s connect, write and read timeouts; OkHttp also sends a protocol-level ping every 10
        // * 60 * 1000 ms = 600000 ms, which is separate from the JSON ping echoed in onMessage.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .pingInterval(10 * 60 * 1000, TimeUnit.MILLISECONDS)
                .build();
        // trim strips surrounding whitespace from the configured address before it is parsed as
        // the socket URL.
        Request request = new Request.Builder().url(IpConfiguration.CHAT_ROOM_IP.trim()).build();
        // OkHttp invokes these callbacks on its own background thread, not on the Android main
        // thread.
        WebSocketListener socketListener = new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                // From this point on, sendMsg and the ping echo can reach the server.
                mWebSocket = webSocket;
                if (mWebSocketMsgListener != null) {
                    mWebSocketMsgListener.onConnectSuccess();
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, final String text) {
                super.onMessage(webSocket, text);

                // Updated before the ping test, so echoed pings count as received frames too.
                mLastPingTime = System.currentTimeMillis();

                // Echo server pings back; without an open socket the ping is handled as a normal message
                if (!TextUtils.isEmpty(text) && text.equals("{\"type\":\"ping\"}")) {
                    LogUtil.debugInfo("text=" + text);
                    if (mWebSocket != null) {
                        mWebSocket.send(text);
                        return;
                    }
                }
                // A ping that arrives with no open socket reaches operateMsg, which drops it
                // because it has a type but no data field.
                operateMsg(text);
            }

            @Override
            public void onMessage(WebSocket webSocket, final ByteString bytes) {
                super.onMessage(webSocket, bytes);
                mLastPingTime = System.currentTimeMillis();
                // Binary frames are decoded as UTF-8 and then parsed the same way as text frames.
                operateMsg(bytes.utf8());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Only logs; the listener is told about the close when onClosed follows.
                super.onClosing(webSocket, code, reason);
                LogUtil.debugInfo("LiveRepository", "onClosing:code=" + code + ",reason=" + reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                if (mWebSocketMsgListener != null) {
                    mWebSocketMsgListener.onConnectBreak();
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // Covers both a failed handshake and a broken connection; after disConnect the
                // listener is already null, so a failure raised by the cancel is not forwarded.
                super.onFailure(webSocket, t, response);
                if (t != null) {
                    LogUtil.errorInfo("LiveRepository", "t:" + t.toString() + "," + t.getMessage() + ",t" + t.getCause());
                }
                if (mWebSocketMsgListener != null) {
                    mWebSocketMsgListener.onConnectFailed();
                }
            }
        };
        mPendingWebSocket = okHttpClient.newWebSocket(request, socketListener);
    }

    /**
     * A frame that is not a JSON object makes getAsJsonObject throw, and the catch below swallows
     * it after printing. An object with no type, or an empty type, is ignored. Example:
     * {"type":"b","data":{...}} becomes a RoomChatMsgBean inside a resource whose type is "b".
     */
    private void operateMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        LogUtil.debugInfo("LiveRepository", "onReceiveMsg:" + msg);

        try {
            JsonElement je = new JsonParser().parse(msg);
            if (je.getAsJsonObject().has("type")) {
                String type = je.getAsJsonObject().get("type").getAsString();
                // A new resource is made for each frame; its type is set before the empty check,
                // but an empty type returns before anything is delivered.
                ChatRoomResource chatRoomResource = ChatRoomResource.createOnMsgResource();
                chatRoomResource.type = type;
                if (TextUtils.isEmpty(type)) {
                    return;
                }
                // roomout is the only type read from the msg field instead of data, and it is
                // delivered even with no data field. A missing msg makes get return null and
                // getAsString throw, which ends in the catch.
                if (type.equals("roomout")) {
                    chatRoomResource.setData(je.getAsJsonObject().get("msg").getAsString());
                    receiveMsg(chatRoomResource);
                    return;
                }
                // Every other type needs a data field, and a frame without one is dropped.
                if (!je.getAsJsonObject().has("data")) {
                    return;
                }
                JsonElement jo = je.getAsJsonObject().get("data");
                // Each case deserialises data into the bean for its type, and some types share a
                // bean: g and o both become RoomSysMsgBean, while p and okliu both become
                // LinkMsgBean. A type not listed here calls no setData.
                switch (type) {
                    case "b":// 聊天信息
                        RoomChatMsgBean roomChatMsgBean = new GsonBuilder().serializeNulls().create().fromJson(jo, RoomChatMsgBean.class);
                        chatRoomResource.setData(roomChatMsgBean);
                        break;
                    case "j":// 加入直播间信息
                        JoinRoomMsgBean joinRoomMsgBean = new GsonBuilder().serializeNulls().create().fromJson(jo, JoinRoomMsgBean.class);
                        chatRoomResource.setData(joinRoomMsgBean);
                        break;
                    case "a":// 飞屏信息
                        FlyScreenMsgBean flyScreenMsgBean = new GsonBuilder().serializeNulls().create().fromJson(jo, FlyScreenMsgBean.class);
                        chatRoomResource.setData(flyScreenMsgBean);
                        break;
                    case "g":// 系统信息
                    case "o":// 系统消息
                        RoomSysMsgBean roomSysMsgBean = new GsonBuilder().serializeNulls().create().fromJson(jo, RoomSysMsgBean.class);
                        chatRoomResource.setData(roomSysMsgBean);
                        break;
                    case "d":// 礼物信息
                        SendGiftMsgBean sendGiftMsgBean = new GsonBuilder().serializeNulls().create().fromJson(jo, SendGiftMsgBean.class);
                        chatRoomResource.setData(sendGiftMsgBean);
                        break;
                    case "deluser":// 用户退出
                        UserExitRoomMsgBean userExitRoomMsgBean = new GsonBuilder().serializeNulls().create().fromJson(jo, UserExitRoomMsgBean.class);
                        chatRoomResource.setData(userExitRoomMsgBean);
                        break;
                    case "ranking":// 观众点击更新贡献值
                        UserContributionChangeBean userContributionChangeBean = new GsonBuilder().serializeNulls().create().fromJson(jo, UserContributionChangeBean.class);
                        chatRoomResource.setData(userContributionChangeBean);
                        break;
                    case "upponit":// 主播点击更新魅力值
                        AnchorCharmChangeBean anchorCharmChangeBean = new GsonBuilder().serializeNulls().create().fromJson(jo, AnchorCharmChangeBean.class);
                        chatRoomResource.setData(anchorCharmChangeBean);
                        break;
                    case "p":// 连麦申请
                    case "okliu":// 连麦同意
                        LinkMsgBean linkMsgBean = new GsonBuilder().serializeNulls().create().fromJson(jo, LinkMsgBean.class);
                        chatRoomResource.setData(linkMsgBean);
                        break;
                    case "cancellianmai":// 取消连麦
                        CancelLinkMicBean cancelLinkMicBean = new GsonBuilder().serializeNulls().create().fromJson(jo, CancelLinkMicBean.class);
                        chatRoomResource.setData(cancelLinkMicBean);
                        break;
                    case "pksendgift":// pk赠送礼物
                        PkValueBean pkValueBean = new GsonBuilder().serializeNulls().create().fromJson(jo, PkValueBean.class);
                        chatRoomResource.setData(pkValueBean);
                        break;
                    case "upuserprice":// 余额改变
                        ConsumeMsgBean consumeMsgBean = new GsonBuilder().serializeNulls().create().fromJson(jo, ConsumeMsgBean.class);
                        chatRoomResource.setData(consumeMsgBean);
                        break;
                    case "upuser":// 个人信息改变
                        UserMsgChangeBean userMsgChangeBean = new GsonBuilder().serializeNulls().create().fromJson(jo, UserMsgChangeBean.class);
                        chatRoomResource.setData(userMsgChangeBean);
                        break;
                    case "upheat":// 直播热度
                        HeatChangeBean heatChangeBean = new GsonBuilder().serializeNulls().create().fromJson(jo, HeatChangeBean.class);
                        chatRoomResource.setData(heatChangeBean);
                        break;
                }
                // Only a resource whose data is non-null is delivered, so frames whose data Gson
                // reads as null do not reach the listener.
                if (chatRoomResource.getData() != null) {
                    receiveMsg(chatRoomResource);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the resource to the listener; with no listener set, e.g. after disConnect, the message
     * is discarded.
     */
    private void receiveMsg(ChatRoomResource resource) {
        if (resource == null) {
            return;
        }
        if (mWebSocketMsgListener != null) {
            mWebSocketMsgListener.onReceiveMsg(resource);
        }
    }

    /**
     * Sends only on an open socket; before onOpen or after disConnect the message is dropped
     * without a log line. OkHttp's send returns false when it will not queue the text, e.g. once
     * the socket is closing, and that case is logged as failed.
     */
    public void sendMsg(String msg) {
        if (mWebSocket != null) {
            if (mWebSocket.send(msg)) {
                LogUtil.warnInfo("LiveRepository", "send msg :" + msg + ". success");
            } else {
                LogUtil.warnInfo("LiveRepository", "room msg send :" + msg + ". failed");
            }
        }
    }

    /**
     * Clears the listener before cancelling, so close or failure callbacks raised by the cancel
     * are not forwarded. It cancels both the open handle and the pending handle, which covers a
     * connection still in its handshake. Finally it drops the shared instance so that the next
     * getInstance starts from empty state.
     */
    public void disConnect() {
        mIsAccordBreak = true;
        if (mWebSocketMsgListener != null) {
            mWebSocketMsgListener = null;
        }
        if (mWebSocket != null) {
            mWebSocket.cancel();
            mWebSocket = null;
        }
        if (mPendingWebSocket != null) {
            mPendingWebSocket.cancel();
            mPendingWebSocket = null;
        }
        if (mInstance != null) {
            mInstance = null;
        }
    }
}
