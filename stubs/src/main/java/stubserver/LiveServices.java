/*
 * Binds live-room service names to handlers in register, so that each request reads and changes
 * the shared in-memory Store and pushes room events through the ChatHub. Lookups of an anchor by
 * id or of a room by number throw Reply.Fail when nothing matches, which the server's backend
 * turns into an error reply. Starting a show closes any show the anchor already has open before
 * openShow records the new one, and endShow or a ban closes it again with closeShow. Wheel spins
 * must be paid through payroulette before insertbage will put a prize into the bag.
 */
package stubserver;

// Part of the replacement server (see ReplacementServer): live rooms – entering, gifts and the
// wheel, bag, anchor interactions, starting and ending shows, moderation, link-mic and PK
// (ILiveApi). The IM-mode (*_new) services share the handlers and push into the same
// ChatHub rooms.

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class LiveServices {
    private LiveServices() {
    }

    static Store.Show openShow(Store store, Store.User anchor, String title, String cover, boolean setPass) {
        Store.Show show = new Store.Show();
        show.id = 5000 + store.nextId();
        show.anchor = anchor;
        show.title = title;
        show.cover = cover == null ? "" : cover;
        show.pass = setPass ? String.valueOf(1000 + Store.RANDOM.nextInt(9000)) : "";
        show.stream = "s" + anchor.id + "_" + show.id;
        show.fansAtStart = store.fans(anchor.id).size();
        store.shows.put(show.id, show);
        anchor.isachor = "1";
        return show;
    }

    static void closeShow(Store store, Store.Show show) {
        show.open = false;
        show.viewers.clear();
        show.anchor.isachor = "2";
    }

    static Map<String, Object> sigJson(Store.User user) {
        return Json.o("userSig", "local-sig-" + Integer.toHexString((user.id + ":" + user.number).hashCode()),
                "sdkAppID", "1400000000", "userid", String.valueOf(user.id), "accType", "0");
    }

    static boolean canModerate(Store store, Store.User caller, Store.User anchor) {
        return caller.id == anchor.id || store.has("admin", anchor.id, caller.id) || "12".equals(caller.usertype);
    }

    static void register(final ReplacementServer server) {
        final Store store = server.mStore;
        final ChatHub hub = server.mHub;

        server.route("App.Seeding.Intobefor", r -> {
            Store.User anchor = anchor(store, r.str("touserid"));
            if (r.user != null && store.has("black", anchor.id, r.user.id)) {
                return Reply.err(403, "你已被主播拉黑，无法进入该房间");
            }
            Store.Show show = store.openShow(anchor.id);
            Map<String, Object> data = Json.o("istart", show != null ? 1 : 0,
                    "ispass", show != null && !show.pass.isEmpty() ? 1 : 0);
            if (r.user != null) {
                data.put("usersig", sigJson(r.user));
            }
            return Reply.ok(data);
        });

        ReplacementServer.Service joinRoom = r -> {
            Store.User user = r.needUser();
            Store.User anchor = anchor(store, r.str("touserid"));
            if (store.has("black", anchor.id, user.id)) {
                return Reply.err(403, "你已被主播拉黑，无法进入该房间");
            }
            Store.Show show = store.openShow(anchor.id);
            if (show == null) {
                return Reply.err(404, "主播已下播");
            }
            if (!show.pass.isEmpty() && !show.pass.equals(r.str("pass")) && user.id != anchor.id) {
                return Reply.err(400, "房间密码错误");
            }
            Map<String, Object> info = store.userJson(anchor);
            info.put("showid", String.valueOf(show.id));
            info.put("birthday", anchor.birthday);
            info.put("islove", store.follows(user.id, anchor.id) ? "1" : "0");
            info.put("videoadress", store.playUrl(show));
            info.put("totalpoint", String.valueOf(store.charm(anchor.id, 0)));
            info.put("heat", String.valueOf(store.heat(anchor)));
            info.put("point", String.valueOf(store.charm(anchor.id, Store.startOfDay())));
            info.put("province", anchor.province);
            info.put("viewernum", store.heat(anchor));
            info.put("levelstr", String.valueOf(store.grade(anchor)));
            return Reply.ok(Json.o("status", 200, "achorinfo", info));
        };
        server.route("App.Seeding.Joinroom", joinRoom);
        server.route("App.Seeding.joinroom_new", joinRoom);

        server.route("App.Seeding.UserList", r -> {
            Store.User anchor = anchor(store, r.str("touserid"));
            final Store.Show show = store.openShow(anchor.id);
            List<Integer> viewers = show == null ? new ArrayList<Integer>() : new ArrayList<>(show.viewers);
            Collections.sort(viewers, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    return Long.compare(show.cost(b), show.cost(a));
                }
            });
            List<Object> list = Json.list();
            for (int id : Store.page(viewers, r.integer("page", 1), HomeServices.PAGE_SIZE)) {
                Store.User viewer = store.users.get(id);
                list.add(Json.o("avatar", viewer.avatar, "userid", String.valueOf(viewer.id),
                        "cost", String.valueOf(show.cost(id)), "mode", 0));
            }
            return Reply.ok(Json.listOf(list));
        });

        server.route("App.Seeding.Audience", r -> {
            Store.User anchor = anchor(store, r.str("roomuserid"));
            Store.Show show = store.openShow(anchor.id);
            List<Object> list = Json.list();
            if (show != null) {
                for (int id : show.viewers) {
                    list.add(store.userJson(store.users.get(id)));
                }
            }
            return Reply.ok(list, "观众" + list.size() + "人");
        });

        server.route("App.Seeding.Guibing", r -> {
            Store.User anchor = anchor(store, r.str("roomuserid"));
            Store.Show show = store.openShow(anchor.id);
            List<Object> nobles = Json.list();
            List<Object> guards = Json.list();
            if (show != null) {
                for (int id : show.viewers) {
                    Store.User viewer = store.users.get(id);
                    if (viewer.guizhuLevel > 0) {
                        nobles.add(store.userJson(viewer));
                    }
                    if (store.has("guard", viewer.id, anchor.id)) {
                        guards.add(store.userJson(viewer));
                    }
                }
            }
            return Reply.ok(Json.o("guizhu", nobles, "guard", guards), "贵宾席");
        });

        server.route("App.Seeding.Showbanner", r -> {
            List<Object> list = Json.list();
            String img = store.base + "/files/img/roomad.png";
            // uimgh: the picture's width to height ratio, read from its PNG header
            ByteBuffer png = ByteBuffer.wrap(store.files.get("img/roomad.png"));
            list.add(Json.o("id", "1", "url", store.base + "/pages/banner", "picSrc", img, "title", "活动",
                    "app_open", "webview", "uimgh", String.valueOf((float) png.getInt(16) / png.getInt(20)), "x", "0.8", "y", "0.3",
                    "img_w_scale", "0.2", "picSrcThum", img));
            return Reply.ok(Json.listOf(list));
        });

        server.route("App.Seeding.Laststartshow", r -> {
            Store.User user = r.needUser();
            return Reply.ok(Json.o("status", 200, "showinfo", Json.o("userid", String.valueOf(user.id),
                    "showtitle", user.lastTitle, "showcover", user.lastCover.isEmpty() ? user.avatar : user.lastCover,
                    "place", user.lastPlace.isEmpty() ? user.province : user.lastPlace)));
        });

        ReplacementServer.Service startShow = r -> {
            Store.User user = r.needUser();
            if (!"3".equals(user.applysign)) {
                return Reply.status(false, "请先通过主播认证");
            }
            if (user.banned) {
                return Reply.status(false, "你已被禁播");
            }
            Store.Show old = store.openShow(user.id);
            if (old != null) {
                closeShow(store, old);
                hub.roomOut(user.id, "主播已下播");
            }
            Req.FilePart coverPart = r.file("showcover");
            String cover = coverPart != null && coverPart.bytes.length > 0 ? store.storeUpload(coverPart, "showcover")
                    : (user.lastCover.isEmpty() ? user.avatar : user.lastCover);
            String title = r.str("showtitle").isEmpty() ? user.lastTitle : r.str("showtitle");
            Store.Show show = openShow(store, user, title, cover, r.integer("setpass", 0) == 1);
            user.lastTitle = title;
            user.lastCover = cover;
            user.lastPlace = r.str("city");
            Map<String, Object> info = store.userJson(user);
            info.put("heat", "0");
            info.put("viewernum", "0");
            info.put("point", String.valueOf(store.charm(user.id, Store.startOfDay())));
            return Reply.status(true, "开播成功", "isopenpk", show.openPk ? "1" : "0",
                    "showid", String.valueOf(show.id), "pass", show.pass, "videoadress", store.pushUrl(show),
                    "videoplayadress", store.playUrl(show), "userinfo", info, "sign", sigJson(user),
                    "GroupId", user.number, "sign_new", sigJson(user));
        };
        server.route("App.Seeding.Startshow", startShow);
        server.route("App.Seeding.Startshow_new", startShow);

        ReplacementServer.Service endShow = r -> {
            Store.User user = r.needUser();
            Store.Show show = r.str("showid").isEmpty() ? store.openShow(user.id)
                    : store.shows.get(DynamicServices.parse(r.str("showid")));
            if (show == null) {
                show = store.lastShow(user.id);
            }
            if (show == null || show.anchor.id != user.id) {
                return Reply.err(404, "直播不存在");
            }
            if (show.open) {
                closeShow(store, show);
                hub.roomOut(user.id, "主播已下播");
            }
            long point = 0;
            for (long given : show.contribution.values()) {
                point += given;
            }
            int favs = Math.max(0, store.fans(user.id).size() - show.fansAtStart);
            return Reply.ok(Json.o("point", String.valueOf(point), "favnum", String.valueOf(favs)), "直播已结束");
        };
        server.route("App.Seeding.Endshow", endShow);
        server.route("App.Seeding.endshow_new", endShow);

        server.route("App.Seeding.endshow_user", r -> {
            Store.User user = r.needUser();
            hub.leave(user, anchor(store, r.str("touserid")));
            return Reply.status(true, "已退出直播间");
        });

        server.route("App.Seeding.joinroom_getinfo", r -> {
            Store.User user = r.needUser();
            Store.User anchor = anchor(store, r.str("touserid"));
            return Reply.ok(Json.o("userInfo", hub.registerViewer(user, anchor)));
        });

        server.route("App.Seeding.joinrobot", r -> {
            Store.User user = r.needUser();
            Store.Show show = store.openShow(user.id);
            if (show == null) {
                return Reply.err(404, "未在直播");
            }
            show.robots++;
            hub.toRoom(user.id, "upheat", Json.o("heat", String.valueOf(store.heat(user))));
            Map<String, Object> info = Json.o("showid", String.valueOf(show.id), "gxqm", user.sign,
                    "userid", String.valueOf(user.id), "nickname", user.nickname, "avatar", user.avatar,
                    "totalpoint", String.valueOf(store.charm(user.id, 0)), "province", user.province,
                    "guizhu", store.guizhuPath(user), "gender", user.gender, "usernumber", user.number,
                    "viewernum", String.valueOf(store.heat(user)), "islove", 0);
            return Reply.ok(Json.o("achorinfo", info, "pass", show.pass.isEmpty() ? 0 : Integer.parseInt(show.pass)));
        });

        ReplacementServer.Service love = r -> {
            Store.User user = r.needUser();
            Store.User anchor = anchor(store, r.str("touserid"));
            if (anchor.id == user.id) {
                return Reply.err(400, "不能关注自己");
            }
            store.follow(user.id, anchor.id);
            return Reply.status(true, "关注成功");
        };
        server.route("App.Seeding.Love", love);
        server.route("App.Seeding.love_new", love);

        ReplacementServer.Service mute = r -> {
            Store.User user = r.needUser();
            Store.User anchor = room(store, r.str("roomnumber"));
            Store.User target = store.needUserById(r.str("touserid"));
            boolean noble = user.guizhuLevel > 0 && !"1".equals(LaunchServices.ADMIN_JINYAN);
            if (!canModerate(store, user, anchor) && !noble) {
                return Reply.status(false, "你没有禁言权限");
            }
            if (target.id == anchor.id) {
                return Reply.status(false, "不能禁言主播");
            }
            store.set("mute", anchor.id, target.id, true);
            hub.toRoom(anchor.id, "g", Json.o("tip", target.nickname + " 已被禁言"));
            return Reply.status(true, "禁言成功");
        };
        server.route("App.Seeding.Jinyan", mute);
        server.route("App.Seeding.jinyan_new", mute);

        ReplacementServer.Service blackInto = r -> {
            Store.User user = r.needUser();
            Store.User anchor = room(store, r.str("roomnumber"));
            Store.User target = store.needUserById(r.str("touserid"));
            if (!canModerate(store, user, anchor)) {
                return Reply.status(false, "你没有权限");
            }
            if (target.id == anchor.id || target.id == user.id) {
                return Reply.status(false, "不能对该用户操作");
            }
            boolean black = !"1".equals(r.str("level"));
            if (black) {
                store.set("black", anchor.id, target.id, true);
            }
            hub.kick(target.id, anchor.id, black ? "你已被拉黑，不能进入该直播间" : "你已被踢出直播间");
            return Reply.status(true, black ? "拉黑成功" : "已踢出直播间");
        };
        server.route("App.Seeding.Blackinto", blackInto);
        server.route("App.Seeding.blackinto_new", blackInto);

        server.route("App.Seeding.Jinbo", r -> {
            Store.User user = r.needUser();
            if (!"12".equals(user.usertype)) {
                return Reply.status(false, "你没有禁播权限");
            }
            Store.User target = store.needUserById(r.str("touserid"));
            target.banned = true;
            Store.Show show = store.openShow(target.id);
            if (show != null) {
                closeShow(store, show);
                hub.roomOut(target.id, "主播已被禁播");
            }
            hub.kick(target.id, target.id, "你已被禁播");
            return Reply.status(true, "禁播成功");
        });

        server.route("App.Seeding.Setadmin", r -> {
            Store.User user = r.needUser();
            Store.User target = store.needUserById(r.str("touserid"));
            Store.User anchor = r.str("roomuserid").isEmpty() ? user : anchor(store, r.str("roomuserid"));
            if (anchor.id != user.id) {
                return Reply.status(false, "只有主播可以设置管理员");
            }
            if (target.id == user.id) {
                return Reply.status(false, "不能设置自己");
            }
            store.set("admin", anchor.id, target.id, true);
            hub.toUser(target.id, anchor.id, "upuser", Json.o("key", "is_admin", "value", "1"));
            return Reply.status(true, "已设为管理员");
        });

        server.route("App.Seeding.Deladmin", r -> {
            Store.User user = r.needUser();
            Store.User target = store.needUserById(r.str("touserid"));
            if (!store.has("admin", user.id, target.id)) {
                return Reply.status(false, "该用户不是管理员");
            }
            store.set("admin", user.id, target.id, false);
            hub.toUser(target.id, user.id, "upuser", Json.o("key", "is_admin", "value", "0"));
            return Reply.status(true, "已取消管理员");
        });

        server.route("App.Seeding.Adminlist", r -> {
            Store.User user = r.needUser();
            List<Object> list = Json.list();
            for (int id : store.targets("admin", user.id)) {
                list.add(store.userJson(store.users.get(id)));
            }
            return Reply.ok(Json.listOf(list), "管理员" + list.size() + "人");
        });

        server.route("App.Goods.LiveGoodlist", r -> {
            List<Object> list = Json.list();
            for (Store.Gift gift : store.gifts) {
                list.add(store.giftJson(gift));
            }
            return Reply.ok(Json.listOf(list));
        });

        server.route("App.Goods.getroulette", r -> {
            List<Object> list = Json.list();
            list.add(Json.o("giftid", store.wheelIds[0], "giftcateid", "0", "giftname", store.wheelIds[1],
                    "giftimage", store.base + "/files/img/wheel.png", "giftflash", store.base + "/files/img/wheel.png",
                    "giftprice", store.wheelIds[2], "type", "", "color", "#FFEB3B"));
            return Reply.ok(Json.listOf(list));
        });

        server.route("App.Goods.rouletteGoodlist", r -> {
            List<Object> list = Json.list();
            for (Store.Prize prize : store.prizes) {
                list.add(Json.o("type", prize.type, "giftid", prize.giftId, "giftname", prize.name,
                        "img", store.giftImage(prize.giftId),
                        "duration", prize.duration, "probability", prize.probability));
            }
            return Reply.ok(Json.listOf(list));
        });

        server.route("App.Goods.payroulette", r -> {
            Store.User user = r.needUser();
            if (!store.wheelIds[0].equals(r.str("goodid"))) {
                return Reply.status(false, "转盘不存在");
            }
            if (!WalletServices.charge(store, user, Long.parseLong(store.wheelIds[2]), 0)) {
                return Reply.ok(Json.o("status", "0", "msg", "余额不足，请充值", "balance", String.valueOf(user.balance)), "余额不足");
            }
            Integer pending = store.pendingSpins.get(user.id);
            store.pendingSpins.put(user.id, (pending == null ? 0 : pending) + 1);
            return Reply.status(true, "支付成功", "balance", String.valueOf(user.balance));
        });

        server.route("App.User.insertbage", r -> {
            Store.User user = r.needUser();
            Integer pending = store.pendingSpins.get(user.id);
            if (pending == null || pending <= 0) {
                return Reply.status(false, "请先支付转盘");
            }
            Store.Prize prize = null;
            for (Store.Prize candidate : store.prizes) {
                if (candidate.giftId.equals(r.str("giftid")) && String.valueOf(candidate.type).equals(r.str("type"))
                        && candidate.type != 4) {
                    prize = candidate;
                }
            }
            if (prize == null) {
                return Reply.status(false, "奖品不存在");
            }
            store.pendingSpins.put(user.id, pending - 1);
            addToBag(store, user.id, prize.giftId, String.valueOf(prize.type), Integer.parseInt(prize.duration));
            return Reply.status(true, "奖品已放入背包");
        });

        server.route("App.User.userbage", r -> {
            Store.User user = r.user != null ? r.user : store.userById(r.str("userid"));
            if (user == null) {
                throw new Reply.Fail(409, "请先登录");
            }
            List<Object> list = Json.list();
            List<Store.BagItem> items = new ArrayList<>();
            for (Store.BagItem item : store.bag) {
                if (item.owner == user.id) {
                    items.add(item);
                }
            }
            for (Store.BagItem item : Store.page(items, r.integer("page", 1), r.integer("pagesize", 50))) {
                Map<String, Object> row;
                Store.Gift gift = store.gift(item.giftId);
                if (gift != null) {
                    row = store.giftJson(gift);
                } else {
                    Store.Car car = store.car(item.giftId);
                    String img = store.giftImage(item.giftId);
                    row = Json.o("giftid", item.giftId, "giftcateid", "15", "giftname", car == null ? "道具" : car.name,
                            "giftimage", img, "giftflash", img, "giftprice", car == null ? "0" : String.valueOf(car.price), "color", "#607D8B");
                }
                row.put("type", item.type);
                row.put("giftnum", String.valueOf(item.num));
                row.put("bageid", String.valueOf(item.id));
                list.add(row);
            }
            return Reply.ok(Json.listOf(list));
        });

        server.route("App.Goods.Getanchorplay", r -> {
            List<Object> list = Json.list();
            for (Store.Play play : store.plays) {
                list.add(Json.o("id", play.id, "title", play.title, "price", String.valueOf(play.price), "cont", play.cont));
            }
            return Reply.ok(Json.listOf(list));
        });

        server.route("App.Goods.Payanchorplay", r -> {
            Store.PlayOrder order = payPlay(store, r);
            if (order == null) {
                return Reply.status(false, "余额不足，请充值");
            }
            return Reply.status(true, "支付成功");
        });

        server.route("App.Goods.payanchorplay_new", r -> {
            Store.PlayOrder order = payPlay(store, r);
            Store.User user = r.needUser();
            if (order == null) {
                return Reply.ok(Json.o("status", "0", "msg", "余额不足，请充值"), "余额不足");
            }
            Store.Play play = store.play(order.itemId);
            if (play != null) {
                hub.playTip(order.anchor, user, play.title);
            }
            return Reply.status(true, "支付成功", "balance", String.valueOf(user.balance));
        });

        server.route("App.User.Ownanchorplay", r -> {
            Store.User user = r.needUser();
            List<Object> list = Json.list();
            for (Store.PlayOrder order : store.playOrders) {
                if (order.anchor == user.id && !order.done) {
                    Store.Play play = store.play(order.itemId);
                    Store.User from = store.users.get(order.from);
                    list.add(Json.o("id", String.valueOf(order.id), "title", play == null ? "" : play.title,
                            "cont", play == null ? "" : play.cont, "nickname", from == null ? "" : from.nickname));
                }
            }
            return Reply.ok(Json.listOf(list));
        });

        server.route("App.Goods.overanchorplay", r -> {
            Store.User user = r.needUser();
            for (Store.PlayOrder order : store.playOrders) {
                if (String.valueOf(order.id).equals(r.str("id")) && order.anchor == user.id && !order.done) {
                    order.done = true;
                    return Reply.status(true, "已完成");
                }
            }
            return Reply.status(false, "互动不存在");
        });

        ReplacementServer.Service appoint = r -> {
            Store.User user = r.needUser();
            Store.User target = store.userByNumber(r.str("tousernumber"));
            return sponsor(hub, user, target);
        };
        server.route("App.Seeding.Appointpk", appoint);
        server.route("App.Seeding.appointpk_new", appoint);

        ReplacementServer.Service random = r -> {
            Store.User user = r.needUser();
            List<Store.User> candidates = new ArrayList<>();
            for (Store.Show show : store.shows.values()) {
                if (show.open && show.openPk && show.anchor.id != user.id && !hub.mLinks.containsKey(show.anchor.id)
                        && !hub.mPendingLinks.containsKey(show.anchor.id)) {
                    candidates.add(show.anchor);
                }
            }
            if (candidates.isEmpty()) {
                return Reply.status(false, "暂时没有可连麦的主播");
            }
            return sponsor(hub, user, candidates.get(Store.RANDOM.nextInt(candidates.size())));
        };
        server.route("App.Seeding.Randpk", random);
        server.route("App.Seeding.randompick", random);

        server.route("App.Seeding.sendmessage_new", r -> {
            Store.User user = r.needUser();
            return result(hub.chat(user, room(store, r.str("GroupId")), r.str("content")), "发送成功");
        });

        server.route("App.Seeding.sendgift", r -> {
            Store.User user = r.needUser();
            Store.User anchor = room(store, r.str("roomnumber"));
            String bage = "1".equals(r.str("isbage")) ? r.str("bageid") : null;
            String error = hub.sendGift(user, anchor, r.str("giftid"), r.integer("giftnum", 1), bage);
            return result(error, "赠送成功", "balance", String.valueOf(user.balance));
        });

        server.route("App.Seeding.agreeapointpk", r -> result(hub.acceptLink(r.needUser(), store.userByNumber(r.str("tousernumber"))), "已接受连麦"));

        server.route("App.Seeding.refuselianmai", r -> {
            hub.refuse(r.needUser(), room(store, r.str("toroomnumber")), "1".equals(r.str("status")));
            return Reply.status(true, "已拒绝");
        });

        server.route("App.Seeding.cancellianmai", r -> {
            hub.cancelLink(r.needUser(), room(store, r.str("toroomnumber")));
            return Reply.status(true, "已取消");
        });

        server.route("App.Seeding.endlianmai", r -> {
            hub.endLinkOf(r.needUser().id, "4");
            return Reply.status(true, "连麦已结束");
        });

        server.route("App.Seeding.sendpk", r -> result(hub.invitePk(r.needUser(), store.userByNumber(r.str("tousernumber")), r.str("time")), "PK邀请已发送"));

        server.route("App.Seeding.agreepk", r -> result(hub.startPk(r.needUser(), store.userByNumber(r.str("tousernumber")), r.str("time")), "PK开始"));

        server.route("App.Seeding.cancelpk", r -> {
            hub.cancelPk(r.needUser());
            return Reply.status(true, "已取消PK");
        });

        server.route("App.Seeding.closepk", r -> {
            hub.closePk(r.needUser().id);
            return Reply.status(true, "PK已结束");
        });

        server.route("App.Seeding.endpk", r -> {
            hub.settlePk(r.needUser().id);
            return Reply.status(true, "PK结算完成");
        });

        server.route("App.Seeding.sendokliu", r -> {
            hub.okliu(r.needUser());
            return Reply.status(true, "成功");
        });

        server.route("App.Seeding.Monthrank", r -> {
            Store.User anchor = anchor(store, r.str("touserid"));
            return Reply.ok(Json.o("status", 200, "data", Json.o("userid", String.valueOf(anchor.id),
                    "point", String.valueOf(store.charm(anchor.id, Store.since("month"))))));
        });
    }

    /** Applied with okMsg (and the extra key/value pairs) when there is no error, else refused with the error. */
    private static Reply result(String error, String okMsg, Object... extra) {
        return error == null ? Reply.status(true, okMsg, extra) : Reply.status(false, error);
    }

    private static Reply sponsor(ChatHub hub, Store.User user, Store.User target) {
        String error = hub.inviteLink(user, target);
        if (error != null) {
            return Reply.status(false, error);
        }
        return Reply.status(true, "邀请已发送，等待对方接受", "touserinfo", Json.o(
                "nickname", target.nickname, "avatar", target.avatar, "touserid", String.valueOf(target.id),
                "toroomnumber", target.number));
    }

    private static Store.PlayOrder payPlay(Store store, Req r) {
        Store.User user = r.needUser();
        Store.User anchor = anchor(store, r.str("touserid"));
        Store.Play play = store.play(r.str("id"));
        if (play == null) {
            throw new Reply.Fail(404, "互动不存在");
        }
        if (!WalletServices.charge(store, user, play.price, anchor.id)) {
            return null;
        }
        Store.PlayOrder order = new Store.PlayOrder();
        order.id = store.nextId();
        order.anchor = anchor.id;
        order.from = user.id;
        order.itemId = play.id;
        store.playOrders.add(order);
        return order;
    }

    static void addToBag(Store store, int owner, String giftId, String type, int num) {
        for (Store.BagItem item : store.bag) {
            if (item.owner == owner && item.giftId.equals(giftId) && item.type.equals(type)) {
                item.num += num;
                return;
            }
        }
        Store.BagItem item = new Store.BagItem();
        item.id = store.nextId();
        item.owner = owner;
        item.giftId = giftId;
        item.type = type;
        item.num = num;
        store.bag.add(item);
    }

    private static Store.User anchor(Store store, String id) {
        Store.User anchor = store.userById(id);
        if (anchor == null) {
            throw new Reply.Fail(455, "主播不存在");
        }
        return anchor;
    }

    private static Store.User room(Store store, String number) {
        Store.User anchor = store.userByNumber(number);
        if (anchor == null) {
            throw new Reply.Fail(404, "房间不存在");
        }
        return anchor;
    }
}
