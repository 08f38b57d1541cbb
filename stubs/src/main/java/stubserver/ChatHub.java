package stubserver;

// Part of the replacement server (see ReplacementServer): the chat-room WebSocket hub
// that RoomChatNetWork connects to. Rooms are keyed by the anchor; every socket is bound to one room
// by its "j". The IM-mode HTTP services push into the same rooms.

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

final class ChatHub {
    static final String PUNISHMENT_SECONDS = "60";

    static final class Conn {
        WebSocket ws;
        Store.User user;
        Store.User anchor;

        boolean owner() {
            return user != null && anchor != null && user.id == anchor.id;
        }
    }

    static final class Pk {
        int a;
        int b;
        boolean settled;
        final Map<Integer, Long> scores = new HashMap<>();

        int partner(int anchor) {
            return anchor == a ? b : a;
        }
    }

    private final ReplacementServer mServer;
    private final Store mStore;
    private final List<Conn> mConns = new ArrayList<>();
    /** invitee -> sponsor of a pending link. */
    final Map<Integer, Integer> mPendingLinks = new HashMap<>();
    /** anchor -> linked partner (both directions). */
    final Map<Integer, Integer> mLinks = new HashMap<>();
    /** invitee -> sponsor of a pending PK. */
    final Map<Integer, Integer> mPendingPks = new HashMap<>();
    /** anchor -> running PK (both directions). */
    final Map<Integer, Pk> mPks = new HashMap<>();

    ChatHub(ReplacementServer server) {
        mServer = server;
        mStore = server.mStore;
    }

    WebSocketListener newListener() {
        final Conn conn = new Conn();
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (mStore) {
                    conn.ws = webSocket;
                    mConns.add(conn);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                synchronized (mStore) {
                    conn.ws = webSocket;
                    handle(conn, text);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
                synchronized (mStore) {
                    drop(conn);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                synchronized (mStore) {
                    drop(conn);
                }
            }
        };
    }

    void closeAll() {
        List<Conn> conns;
        synchronized (mStore) {
            conns = new ArrayList<>(mConns);
            mConns.clear();
        }
        for (Conn conn : conns) {
            if (conn.ws != null) {
                conn.ws.close(1001, "server shutdown");
            }
        }
    }

    /** A socket went away without "endshow": a viewer leaves the room; an anchor's show stays. */
    private void drop(Conn conn) {
        if (!mConns.remove(conn)) {
            return;
        }
        if (conn.anchor != null && !conn.owner()) {
            leave(conn.user, conn.anchor);
        }
    }

    // ------------------------------------------------------------------ sending

    static Map<String, Object> envelope(String type, Object data) {
        return Json.o("type", type, "data", data);
    }

    private void send(Conn conn, String type, Object data) {
        sendAll(Collections.singletonList(conn), type, data);
    }

    /** One message to each of the sockets, written out once. */
    private void sendAll(List<Conn> conns, String type, Object data) {
        String text = Json.toJson(envelope(type, data));
        for (Conn conn : conns) {
            if (conn.ws != null) {
                conn.ws.send(text);
            }
        }
    }

    /** The open sockets that match, in connection order. */
    private List<Conn> conns(Predicate<Conn> match) {
        List<Conn> conns = new ArrayList<>();
        for (Conn conn : mConns) {
            if (match.test(conn)) {
                conns.add(conn);
            }
        }
        return conns;
    }

    /** The sockets in the anchor's room (anchor and viewers). */
    private List<Conn> inRoom(int anchor) {
        return conns(conn -> conn.anchor != null && conn.anchor.id == anchor);
    }

    /** The viewers' sockets in the anchor's room. */
    private List<Conn> viewersOf(int anchor) {
        return conns(conn -> conn.anchor != null && conn.anchor.id == anchor && !conn.owner());
    }

    /** The anchor's own sockets in its room. */
    private List<Conn> anchorOf(int anchor) {
        return conns(conn -> conn.owner() && conn.anchor.id == anchor);
    }

    /** To every socket in the anchor's room (anchor and viewers). */
    void toRoom(int anchor, String type, Object data) {
        sendAll(inRoom(anchor), type, data);
    }

    /** To the viewers of the anchor's room only. */
    void toViewers(int anchor, String type, Object data) {
        sendAll(viewersOf(anchor), type, data);
    }

    /** Whether the anchor has its own socket in its room. */
    private boolean anchorConnected(int anchor) {
        return !anchorOf(anchor).isEmpty();
    }

    /** To the anchor's own socket in its room. */
    void toAnchor(int anchor, String type, Object data) {
        sendAll(anchorOf(anchor), type, data);
    }

    /** To the user's sockets in the anchor's room (anchor <= 0: in any room). */
    void toUser(int user, int anchor, String type, Object data) {
        sendAll(conns(c -> c.user != null && c.user.id == user && (anchor <= 0 || (c.anchor != null && c.anchor.id == anchor))), type, data);
    }

    /** The live show ended: viewers get "roomout" and are unbound from the room. */
    void roomOut(int anchor, String msg) {
        for (Conn conn : viewersOf(anchor)) {
            if (conn.ws != null) {
                conn.ws.send(Json.toJson(Json.o("type", "roomout", "msg", msg)));
            }
            conn.anchor = null;
        }
        endLinkOf(anchor, "4");
    }

    /** Forced exit ("o") for a user in a room, who is then unbound from it. */
    void kick(int user, int anchor, String tip) {
        for (Conn conn : conns(c -> c.user != null && c.user.id == user && c.anchor != null && (anchor <= 0 || c.anchor.id == anchor))) {
            send(conn, "o", Json.o("tip", tip));
            if (!conn.owner()) {
                leave(conn.user, conn.anchor);
            }
            conn.anchor = null;
        }
    }

    // ------------------------------------------------------------------ messages

    private void handle(Conn conn, String text) {
        JsonObject message;
        try {
            JsonElement element = JsonParser.parseString(text);
            if (!element.isJsonObject()) {
                return;
            }
            message = element.getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String type = field(message, "type");
        if ("ping".equals(type)) {
            return;
        }
        Store.User user = mStore.userByToken(field(message, "token"));
        if (user == null) {
            send(conn, "o", Json.o("tip", "登录已失效，请重新登录"));
            return;
        }
        conn.user = user;
        String roomNumber = field(message, "roomnumber");
        switch (type) {
            case "j":
                join(conn, user, mStore.userByNumber(roomNumber));
                break;
            case "b":
                if (conn.anchor != null) {
                    if ("0".equals(field(message, "status"))) {
                        barrage(conn, user, conn.anchor, field(message, "msg"));
                    } else {
                        chat(user, conn.anchor, field(message, "msg"));
                    }
                }
                break;
            case "d":
                if (conn.anchor != null) {
                    int num = 1;
                    try {
                        num = Integer.parseInt(field(message, "giftnum"));
                    } catch (NumberFormatException ignored) {
                        // one gift
                    }
                    String bageId = field(message, "bageid");
                    String error = sendGift(user, conn.anchor, field(message, "giftid"), num, bageId.isEmpty() ? null : bageId);
                    if (error != null) {
                        send(conn, "b", lowBalance(user, error));
                    }
                }
                break;
            case "endshow":
                if (conn.anchor != null) {
                    if (conn.owner()) {
                        Store.Show show = mStore.openShow(user.id);
                        if (show != null) {
                            LiveServices.closeShow(mStore, show);
                        }
                        roomOut(user.id, "主播已下播");
                    } else {
                        leave(user, conn.anchor);
                    }
                    conn.anchor = null;
                }
                break;
            case "r":
                send(conn, "upuserprice", Json.o("balance", String.valueOf(user.balance)));
                break;
            case "ap":
                if (conn.anchor != null) {
                    Store.Play play = mStore.play(field(message, "id"));
                    playTip(conn.anchor.id, user, play == null ? "互动" : play.title);
                }
                break;
            case "startlianmai":
                acceptLink(user, mStore.userByNumber(field(message, "toroomnumber")));
                break;
            case "refuse":
                refuse(user, mStore.userByNumber(field(message, "toroomnumber")), "1".equals(field(message, "status")));
                break;
            case "cancellianmai":
                cancelLink(user, mStore.userByNumber(field(message, "toroomnumber")));
                break;
            case "cancelpk":
                cancelPk(user);
                break;
            case "okliu":
                okliu(user);
                break;
            case "p":
                invitePk(user, mStore.userByNumber(field(message, "toroomnumber")), field(message, "time"));
                break;
            case "appointpk":
                startPk(user, mStore.userByNumber(field(message, "toroomnumber")), field(message, "time"));
                break;
            case "accounts":
                settlePk(user.id);
                break;
            case "pkend":
            case "closepk":
                closePk(user.id);
                break;
            case "endlianmai":
                endLinkOf(user.id, "4");
                break;
            default:
                break;
        }
    }

    private static String field(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    // ------------------------------------------------------------------ room membership

    void join(Conn conn, Store.User user, Store.User anchor) {
        if (anchor == null) {
            send(conn, "o", Json.o("tip", "房间不存在"));
            return;
        }
        if (mStore.has("black", anchor.id, user.id)) {
            send(conn, "o", Json.o("tip", "你已被主播拉黑，无法进入该房间"));
            return;
        }
        conn.anchor = anchor;
        if (user.id == anchor.id) {
            send(conn, "j", joinJson(user, anchor));
            return;
        }
        registerViewer(user, anchor);
        if (user.guizhuLevel > 0 || mStore.has("guard", user.id, anchor.id)) {
            Map<String, Object> fly = flyJson(user, anchor);
            fly.put("type", "1");
            fly.put("sendmsg", user.nickname + " 进入直播间");
            toRoom(anchor.id, "a", fly);
        }
        send(conn, "g", Json.o("tip", "欢迎来到" + anchor.nickname + "的直播间，请文明发言"));
    }

    /** Registers a viewer (a socket's "j", or IM mode without a socket of its own) and announces it to the room. */
    Map<String, Object> registerViewer(Store.User user, Store.User anchor) {
        Map<String, Object> joinMsg = joinJson(user, anchor);
        if (user.id != anchor.id) {
            Store.Show show = mStore.openShow(anchor.id);
            if (show != null) {
                show.viewers.add(user.id);
            }
            toRoom(anchor.id, "j", joinMsg);
            toRoom(anchor.id, "upheat", Json.o("heat", String.valueOf(mStore.heat(anchor))));
        }
        return joinMsg;
    }

    void leave(Store.User user, Store.User anchor) {
        Store.Show show = mStore.openShow(anchor.id);
        if (show != null) {
            show.viewers.remove(user.id);
        }
        toRoom(anchor.id, "deluser", Json.o("userid", String.valueOf(user.id)));
        toRoom(anchor.id, "upheat", Json.o("heat", String.valueOf(mStore.heat(anchor))));
    }

    Map<String, Object> joinJson(Store.User user, Store.User anchor) {
        Store.Show show = mStore.openShow(anchor.id);
        long cost = show == null ? 0 : show.cost(user.id);
        String carId = mStore.activeCar.get(user.id);
        Store.Car car = carId == null ? null : mStore.car(carId);
        boolean guard = mStore.has("guard", user.id, anchor.id);
        boolean fan = mStore.follows(user.id, anchor.id);
        return Json.o("userid", String.valueOf(user.id), "usernumber", user.number, "nickname", user.nickname,
                "avatar", user.avatar, "level", mStore.levelPath(user),
                "is_admin", mStore.has("admin", anchor.id, user.id) ? "1" : "0",
                "isguizhu", String.valueOf(user.guizhuLevel), "guizhuimg", mStore.guizhuPath(user),
                "isguard", guard ? "1" : "0", "guardimg", guard ? "guardResource/guard/1.png" : "",
                "adminimg", mStore.has("admin", anchor.id, user.id) ? "adminResource/admin/1.png" : "",
                "isfav", fan ? "1" : "0", "fav", fan ? "fansResource/fav/1.png" : "", "ishide", "0",
                "cost", String.valueOf(cost), "usecar", car != null ? "1" : "0",
                "car", car == null ? null : mStore.giftInfoJson(car.id, car.name));
    }

    private Map<String, Object> flyJson(Store.User user, Store.User anchor) {
        Map<String, Object> map = Json.o("avatar", user.avatar, "userid", String.valueOf(user.id),
                "nickname", user.nickname, "level", mStore.levelPath(user),
                "time", String.valueOf(System.currentTimeMillis() / 1000),
                "guizhu", mStore.guizhuPath(user), "isguizhu", String.valueOf(user.guizhuLevel),
                "isguard", mStore.has("guard", user.id, anchor.id) ? "1" : "0",
                "is_admin", mStore.has("admin", anchor.id, user.id) ? "1" : "0",
                "isfav", mStore.follows(user.id, anchor.id) ? "1" : "0");
        List<Object> images = Json.list();
        if (mStore.has("admin", anchor.id, user.id)) {
            images.add(Json.o("img", "adminResource/admin/1.png"));
        } else if (user.guizhuLevel > 0) {
            images.add(Json.o("img", mStore.guizhuPath(user)));
        } else if (mStore.has("guard", user.id, anchor.id)) {
            images.add(Json.o("img", "guardResource/guard/1.png"));
        } else if (mStore.follows(user.id, anchor.id)) {
            images.add(Json.o("img", "fansResource/fav/1.png"));
        }
        map.put("imgall", images);
        return map;
    }

    /** A "b" chat row: full display text, the name coloured. */
    Map<String, Object> chatJson(Store.User user, Store.User anchor, String text, String type) {
        Map<String, Object> map = flyJson(user, anchor);
        String line = user.nickname + "：" + text;
        map.put("type", type);
        map.put("sendmsg", line);
        map.put("msg", line);
        List<Object> colors = Json.list();
        colors.add(Json.o("color", "#FFD54F", "start", "0", "length", String.valueOf(user.nickname.length() + 1)));
        map.put("color", colors);
        return map;
    }

    private Map<String, Object> lowBalance(Store.User user, String text) {
        Map<String, Object> map = Json.o("type", "9999", "sendmsg", text, "msg", text,
                "userid", String.valueOf(user.id), "nickname", user.nickname,
                "time", String.valueOf(System.currentTimeMillis() / 1000));
        return map;
    }

    /** A chat line; refused with a "g" notice when the user is muted in the room. Null = sent. */
    String chat(Store.User user, Store.User anchor, String text) {
        if (mStore.has("mute", anchor.id, user.id)) {
            toUser(user.id, anchor.id, "g", Json.o("tip", "你已被禁言"));
            return "你已被禁言";
        }
        if (mStore.has("black", anchor.id, user.id)) {
            return "你已被主播拉黑";
        }
        if (text == null || text.trim().isEmpty()) {
            return "消息不能为空";
        }
        toRoom(anchor.id, "b", chatJson(user, anchor, text, "1"));
        return null;
    }

    private void barrage(Conn conn, Store.User user, Store.User anchor, String text) {
        if (mStore.has("mute", anchor.id, user.id)) {
            send(conn, "g", Json.o("tip", "你已被禁言"));
            return;
        }
        if (!WalletServices.charge(mStore, user, Store.BARRAGE_PRICE, anchor.id)) {
            send(conn, "b", lowBalance(user, "余额不足，点击充值"));
            return;
        }
        Map<String, Object> fly = flyJson(user, anchor);
        fly.put("type", "2");
        try {
            fly.put("sendmsg", URLEncoder.encode(text, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            fly.put("sendmsg", text);
        }
        fly.put("y", String.valueOf(0.15 + Store.RANDOM.nextInt(30) / 100.0));
        fly.put("bgcolor", "#66000000");
        fly.put("fontcolor", "#FFFFFF");
        toRoom(anchor.id, "a", fly);
        send(conn, "upuserprice", Json.o("balance", String.valueOf(user.balance)));
    }

    /** Tells the room that the user ordered the interaction with this title. */
    void playTip(int anchor, Store.User user, String title) {
        toRoom(anchor, "g", Json.o("tip", user.nickname + " 点了〈" + title + "〉"));
    }

    // ------------------------------------------------------------------ gifts

    /**
     * The gift transaction (WS "d" and HTTP App.Seeding.sendgift): debits the sender (or a bag
     * item), credits the anchor's charm and the sender's contribution, and tells the room.
     * Returns null on success, else the reason.
     */
    String sendGift(Store.User sender, Store.User anchor, String giftId, int num, String bageId) {
        Store.Gift gift = mStore.gift(giftId);
        if (gift == null) {
            return "礼物不存在";
        }
        if (num <= 0) {
            return "数量不正确";
        }
        if (sender.id == anchor.id) {
            return "不能给自己送礼物";
        }
        Store.Show show = mStore.openShow(anchor.id);
        long value = gift.price * num;
        if (bageId != null) {
            Store.BagItem item = null;
            for (Store.BagItem candidate : mStore.bag) {
                if (candidate.owner == sender.id && String.valueOf(candidate.id).equals(bageId)) {
                    item = candidate;
                }
            }
            if (item == null || !"1".equals(item.type) || !item.giftId.equals(gift.id) || item.num < num) {
                return "背包礼物数量不足";
            }
            item.num -= num;
            if (item.num == 0) {
                mStore.bag.remove(item);
            }
        } else if (!WalletServices.charge(mStore, sender, value, anchor.id)) {
            return "余额不足，点击充值";
        }
        mStore.record("charm", sender.id, anchor.id, value);
        long cost = value;
        if (show != null) {
            cost = show.cost(sender.id) + value;
            show.contribution.put(sender.id, cost);
        }
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        toRoom(anchor.id, "d", Json.o("userid", String.valueOf(sender.id), "nickname", sender.nickname,
                "avatar", sender.avatar, "level", mStore.levelPath(sender), "giftnum", String.valueOf(num),
                "giftprice", String.valueOf(gift.price), "tonickname", anchor.nickname, "time", now, "type", "1",
                "giftinfo", mStore.giftInfoJson(gift.id, gift.name)));
        toRoom(anchor.id, "upponit", Json.o("roomnumber", anchor.number,
                "ponit", String.valueOf(mStore.charm(anchor.id, Store.startOfDay()))));
        toRoom(anchor.id, "ranking", Json.o("userid", String.valueOf(sender.id), "cost", String.valueOf(cost), "avatar", sender.avatar));
        toRoom(anchor.id, "b", chatJson(sender, anchor, "送给主播" + num + "个" + gift.name, "2"));
        Pk pk = mPks.get(anchor.id);
        if (pk != null && !pk.settled) {
            Long old = pk.scores.get(anchor.id);
            pk.scores.put(anchor.id, (old == null ? 0 : old) + value);
            int partner = pk.partner(anchor.id);
            Map<String, Object> scores = Json.o("mainponit", String.valueOf(score(pk, anchor.id)),
                    "fromponit", String.valueOf(score(pk, partner)),
                    "mainuserid", String.valueOf(anchor.id), "fromuserid", String.valueOf(partner));
            toRoom(anchor.id, "pksendgift", scores);
            toRoom(partner, "pksendgift", scores);
        }
        toUser(sender.id, anchor.id, "upuserprice", Json.o("balance", String.valueOf(sender.balance)));
        return null;
    }

    private static long score(Pk pk, int anchor) {
        Long score = pk.scores.get(anchor);
        return score == null ? 0 : score;
    }

    // ------------------------------------------------------------------ link mic and PK

    /** Sponsoring (HTTP Appointpk/Randpk): invite the target anchor with "p" type 10. */
    String inviteLink(Store.User sponsor, Store.User target) {
        if (target == null || target.id == sponsor.id) {
            return "对方不存在";
        }
        Store.Show show = mStore.openShow(target.id);
        if (show == null) {
            return "对方不在直播";
        }
        if (!show.openPk) {
            return "对方未开启连麦";
        }
        if (mLinks.containsKey(target.id) || mPendingLinks.containsKey(target.id)) {
            return "对方正在连麦中";
        }
        if (mLinks.containsKey(sponsor.id)) {
            return "你正在连麦中";
        }
        if (!anchorConnected(target.id)) {
            return "对方不在线";
        }
        mPendingLinks.put(target.id, sponsor.id);
        toAnchor(target.id, "p", Json.o("type", "10", "tousernumber", sponsor.number, "nickname", sponsor.nickname,
                "avatar", sponsor.avatar, "touserid", String.valueOf(sponsor.id), "msg", sponsor.nickname + "邀请你连麦"));
        return null;
    }

    /** The invitee accepted: link both anchors, each gets "p" type 1 with the other's stream. */
    String acceptLink(Store.User invitee, Store.User sponsor) {
        if (sponsor == null) {
            return "对方不存在";
        }
        Integer pending = mPendingLinks.get(invitee.id);
        if (pending == null || pending != sponsor.id) {
            return "连麦邀请已失效";
        }
        mPendingLinks.remove(invitee.id);
        mLinks.put(invitee.id, sponsor.id);
        mLinks.put(sponsor.id, invitee.id);
        toAnchor(sponsor.id, "p", linkJson("1", invitee));
        toAnchor(invitee.id, "p", linkJson("1", sponsor));
        return null;
    }

    private Map<String, Object> linkJson(String type, Store.User partner) {
        Store.Show show = mStore.openShow(partner.id);
        return Json.o("type", type, "video", show == null ? "" : mStore.playUrl(show),
                "roomkey", partner.number, "nickname", partner.nickname, "avatar", partner.avatar,
                "tousernumber", partner.number, "touserid", String.valueOf(partner.id), "msg", "");
    }

    /** The invitee refused a link ("p" 11) or a PK ("p" 9). */
    void refuse(Store.User invitee, Store.User sponsor, boolean pk) {
        if (sponsor == null) {
            return;
        }
        Map<Integer, Integer> pendings = pk ? mPendingPks : mPendingLinks;
        Integer pending = pendings.get(invitee.id);
        if (pending != null && pending == sponsor.id) {
            pendings.remove(invitee.id);
        }
        toAnchor(sponsor.id, "p", Json.o("type", pk ? "9" : "11", "msg", invitee.nickname + (pk ? "拒绝了你的PK邀请" : "拒绝了你的连麦邀请"),
                "tousernumber", invitee.number, "nickname", invitee.nickname, "avatar", invitee.avatar));
    }

    /** The sponsor cancelled the waiting link invite. */
    void cancelLink(Store.User sponsor, Store.User invitee) {
        if (invitee == null) {
            return;
        }
        Integer pending = mPendingLinks.get(invitee.id);
        if (pending != null && pending == sponsor.id) {
            mPendingLinks.remove(invitee.id);
        }
        toAnchor(invitee.id, "cancellianmai", Json.o("type", "1", "msg", "对方已取消"));
    }

    void okliu(Store.User anchor) {
        Integer partnerId = mLinks.get(anchor.id);
        Store.User partner = partnerId == null ? null : mStore.users.get(partnerId);
        if (partner == null) {
            return;
        }
        toViewers(anchor.id, "okliu", Json.o("avatar", partner.avatar, "nickname", partner.nickname,
                "tousernumber", partner.number, "touserid", String.valueOf(partner.id)));
    }

    /** A linked anchor invites its partner to a PK ("p" 2); time is the typed minutes, pktime the seconds. */
    String invitePk(Store.User sponsor, Store.User target, String time) {
        Integer partnerId = mLinks.get(sponsor.id);
        if (partnerId == null || (target != null && target.id != partnerId)) {
            return "请先连麦";
        }
        if (mPks.containsKey(sponsor.id)) {
            return "正在PK中";
        }
        mPendingPks.put(partnerId, sponsor.id);
        String seconds = time;
        try {
            seconds = String.valueOf(Integer.parseInt(time) * 60);
        } catch (NumberFormatException ignored) {
            // not minutes: the panel counts its own five minutes
        }
        toAnchor(partnerId, "p", Json.o("type", "2", "pktime", seconds, "tousernumber", sponsor.number,
                "nickname", sponsor.nickname, "avatar", sponsor.avatar, "touserid", String.valueOf(sponsor.id)));
        return null;
    }

    /**
     * The partner accepted the PK: both rooms get "p" 5, each from its own side. The accept carries
     * back the pktime of "p" 2 (the seconds), which "p" 5 hands on.
     */
    String startPk(Store.User invitee, Store.User sponsor, String time) {
        Integer pending = mPendingPks.get(invitee.id);
        if (sponsor == null || pending == null || pending != sponsor.id) {
            return "PK邀请已失效";
        }
        mPendingPks.remove(invitee.id);
        Pk pk = new Pk();
        pk.a = sponsor.id;
        pk.b = invitee.id;
        mPks.put(pk.a, pk);
        mPks.put(pk.b, pk);
        for (int side : new int[]{pk.a, pk.b}) {
            Store.User partner = mStore.users.get(pk.partner(side));
            toRoom(side, "p", Json.o("type", "5", "pktime", time, "myuserponit", "0", "touserponit", "0",
                    "tousernumber", partner.number, "nickname", partner.nickname, "avatar", partner.avatar,
                    "touserid", String.valueOf(partner.id)));
        }
        return null;
    }

    /** The sponsor withdrew its PK invite ("p" 3 to the partner). */
    void cancelPk(Store.User sponsor) {
        Integer partner = mLinks.get(sponsor.id);
        if (partner == null) {
            return;
        }
        Integer pending = mPendingPks.get(partner);
        if (pending != null && pending == sponsor.id) {
            mPendingPks.remove(partner);
        }
        toAnchor(partner, "p", Json.o("type", "3", "msg", "对方已取消PK邀请"));
    }

    /** The PK timer ran out: settle once, both rooms get "p" 6. */
    void settlePk(int anchor) {
        Pk pk = mPks.get(anchor);
        if (pk == null || pk.settled) {
            return;
        }
        pk.settled = true;
        Store.User a = mStore.users.get(pk.a);
        Store.User b = mStore.users.get(pk.b);
        Store.User winner = score(pk, pk.a) >= score(pk, pk.b) ? a : b;
        Store.User loser = winner == a ? b : a;
        Map<String, Object> result = Json.o("type", "6", "winner", String.valueOf(winner.id), "fail", String.valueOf(loser.id),
                "winnerponit", String.valueOf(score(pk, winner.id)), "failpoint", String.valueOf(score(pk, loser.id)),
                "winnerimg", winner.avatar, "failimg", loser.avatar, "punishment", PUNISHMENT_SECONDS);
        toRoom(pk.a, "p", result);
        toRoom(pk.b, "p", result);
    }

    /** PK over (punishment done or broken off): both rooms get "p" 12. */
    void closePk(int anchor) {
        Pk pk = mPks.get(anchor);
        if (pk == null) {
            return;
        }
        mPks.remove(pk.a);
        mPks.remove(pk.b);
        Map<String, Object> over = Json.o("type", "12", "msg", "PK结束");
        toRoom(pk.a, "p", over);
        toRoom(pk.b, "p", over);
    }

    /** The link (and any PK) ends: both rooms get "p" with the type (4 broken, 7 partner gone). */
    void endLinkOf(int anchor, String type) {
        mPendingLinks.remove(anchor);
        mPendingPks.remove(anchor);
        Integer partner = mLinks.remove(anchor);
        Pk pk = mPks.get(anchor);
        if (pk != null) {
            mPks.remove(pk.a);
            mPks.remove(pk.b);
        }
        if (partner == null) {
            return;
        }
        mLinks.remove(partner);
        Map<String, Object> ended = Json.o("type", type, "msg", "连麦已结束");
        toRoom(anchor, "p", ended);
        toRoom(partner, "p", ended);
    }
}
