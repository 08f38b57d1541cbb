package com.raltedex.xiuxiulive.ui.live.audience;

import static com.raltedex.xiuxiulive.AppTestSupport.server;
import static com.raltedex.xiuxiulive.AppTestSupport.startApp;
import static com.raltedex.xiuxiulive.AppTestSupport.startedIntent;
import static com.raltedex.xiuxiulive.AppTestSupport.waitUntil;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.home.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** What the live-room job tests share: entering a room from the app's start, a second client. */
final class RoomTestSupport {
    /** The seeded live anchors (1001 and 1002) and their room numbers. */
    static final String ANCHOR = "1001";
    static final String ANCHOR_ROOM = "201001";
    static final String ANCHOR2 = "1002";
    static final String ANCHOR2_ROOM = "201002";
    /** A seeded anchor who is not live (tests start and end its show). */
    static final String ANCHOR3 = "1003";
    static final String ANCHOR4 = "1004";

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private RoomTestSupport() {
    }

    /** Starts the app, then opens the anchor's room as the home lists do, and waits until the viewer has joined. */
    static ActivityController<WatchLiveActivity> enterRoom(String anchorId) {
        ActivityController<WatchLiveActivity> controller = openRoom(anchorId);
        waitUntilJoined(controller.get());
        return controller;
    }

    /** Starts the app, then opens the anchor's room as the home lists do. */
    static ActivityController<WatchLiveActivity> openRoom(String anchorId) {
        HomeActivity home = startApp(HomeActivity.class);
        WatchLiveActivity.startActivity(home, anchorId);
        return Robolectric.buildActivity(WatchLiveActivity.class, startedIntent(home, WatchLiveActivity.class)).setup();
    }

    static void waitUntilJoined(WatchLiveActivity activity) {
        WatchLiveViewModel model = ViewModelProviders.of(activity).get(WatchLiveViewModel.class);
        waitUntil("joined the room", () -> model.getMyRoomMsg() != null);
    }

    /** Types into the room's chat box and sends, as the viewer does. */
    static void sendChat(Activity activity, String text) {
        activity.findViewById(R.id.view_room_bottom_menu_tv_edit).performClick();
        ((EditText) activity.findViewById(R.id.view_chat_edit_ed)).setText(text);
        activity.findViewById(R.id.view_chat_edit_tv_send).performClick();
    }

    /** A second client in a room: another account on the chat-room WebSocket, keeping what it receives. */
    static final class RoomClient extends WebSocketListener {
        final List<JsonObject> received = new CopyOnWriteArrayList<>();
        final String token;
        private final WebSocket mSocket;

        RoomClient(JsonObject account, String roomNumber) {
            token = account.get("token").getAsString();
            mSocket = CLIENT.newWebSocket(new Request.Builder().url(server().chatUrl()).build(), this);
            send("{\"type\":\"j\",\"token\":\"" + token + "\",\"roomnumber\":\"" + roomNumber + "\"}");
        }

        void send(String json) {
            mSocket.send(json);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            received.add(new JsonParser().parse(text).getAsJsonObject());
        }

        /** Waits for a message of the type whose text contains the given part. */
        JsonObject await(String type, String part) {
            JsonObject[] found = new JsonObject[1];
            waitUntil(type + " with " + part, () -> {
                for (JsonObject message : received) {
                    if (type.equals(message.get("type").getAsString()) && message.toString().contains(part)) {
                        found[0] = message;
                        return true;
                    }
                }
                return false;
            });
            return found[0];
        }

        /** The last message of the type received so far. */
        JsonObject last(String type) {
            JsonObject found = null;
            for (JsonObject message : received) {
                if (type.equals(message.get("type").getAsString())) {
                    found = message;
                }
            }
            return found;
        }

        void close() {
            mSocket.close(1000, null);
        }
    }
}
