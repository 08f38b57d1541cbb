package stubserver;

// Part of the replacement server (see ReplacementServer): the dynamics feed, its reactions,
// collects and comments (ICommonApi).

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class DynamicServices {
    static final int PAGE_SIZE = 15;

    private DynamicServices() {
    }

    static void register(final ReplacementServer server) {
        final Store store = server.mStore;

        server.route("App.Live.Dynamic", r -> {
            String findId = r.str("findid");
            List<Store.Dynamic> all = new ArrayList<>();
            for (Store.Dynamic dynamic : store.dynamics.values()) {
                if (dynamic.deleted) {
                    continue;
                }
                if ("love".equals(findId)) {
                    if (r.user == null || !store.follows(r.user.id, dynamic.author)) {
                        continue;
                    }
                } else if (!findId.isEmpty() && !findId.equals(String.valueOf(dynamic.author))) {
                    continue;
                }
                if (r.user != null && (store.has("block", r.user.id, dynamic.author) || store.has("black", r.user.id, dynamic.author))) {
                    continue;
                }
                all.add(dynamic);
            }
            Collections.reverse(all); // newest first
            int pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            List<Object> list = Json.list();
            for (Store.Dynamic dynamic : Store.page(all, r.integer("page", 1), PAGE_SIZE)) {
                list.add(store.dynamicJson(dynamic, r.user));
            }
            return Reply.ok(Json.o("list", list, "pagenum", pages));
        });

        server.route("App.Live.dynamicinfo", r -> Reply.ok(Json.o("list", store.dynamicJson(dynamic(store, r.str("photoid")), r.user))));

        server.route("App.Live.Addlivephoto", r -> {
            Store.User user = r.needUser();
            if (r.str("cont").isEmpty()) {
                return Reply.status(false, "请输入内容");
            }
            Store.Dynamic dynamic = new Store.Dynamic();
            dynamic.id = store.nextId();
            dynamic.author = user.id;
            dynamic.text = r.str("cont");
            for (Req.FilePart part : r.filesStartingWith("photolist")) {
                dynamic.imgs.add(store.storeUpload(part, "dynamic"));
            }
            if (!r.str("videoadress").isEmpty()) {
                dynamic.video = server.ossPhotoUrl(r.str("videoadress"));
                dynamic.imgs.add(store.base + "/files/img/video_cover.png"); // the cover the lists show
            }
            if (dynamic.imgs.isEmpty() && dynamic.video.isEmpty()) {
                return Reply.status(false, "请添加图片或视频");
            }
            dynamic.address = r.str("address").isEmpty() ? user.province : store.locationText(r.str("address"));
            store.dynamics.put(dynamic.id, dynamic);
            return Reply.status(true, "发布成功");
        });

        server.route("App.Live.Deletedynamic", r -> {
            Store.User user = r.needUser();
            Store.Dynamic dynamic = dynamic(store, r.str("photoid"));
            if (dynamic.author != user.id) {
                return Reply.status(false, "只能删除自己的动态");
            }
            dynamic.deleted = true;
            return Reply.status(true, "删除成功");
        });

        server.route("App.Live.Report", r -> {
            Store.User user = r.needUser();
            String id = r.str("photoid");
            String kind = store.comments.containsKey(parse(id)) && !store.dynamics.containsKey(parse(id)) ? "comment" : "dynamic";
            for (String[] report : store.reports) {
                if (report[0].equals(String.valueOf(user.id)) && report[1].equals(kind) && report[2].equals(id)) {
                    return Reply.status(true, "你已举报过，我们会尽快处理");
                }
            }
            store.reports.add(new String[]{String.valueOf(user.id), kind, id, ""});
            return Reply.status(true, "举报成功，我们会尽快处理");
        });

        server.route("App.Live.blackintolivephoto", r -> {
            Store.User user = r.needUser();
            Store.User author = store.userById(r.str("touserid"));
            if (author == null || author == user) {
                return Reply.status(false, "无法屏蔽该用户");
            }
            store.set("block", user.id, author.id, true);
            return Reply.status(true, "已屏蔽该用户的动态");
        });

        server.route("App.Live.Giveup", r -> react(store, r, "d", 1, true));
        server.route("App.Live.giveupclose", r -> react(store, r, "d", 1, false));
        server.route("App.Live.Givedown", r -> react(store, r, "d", -1, true));
        server.route("App.Live.givedownclose", r -> react(store, r, "d", -1, false));
        server.route("App.Live.Givesayup", r -> react(store, r, "c", 1, true));
        server.route("App.Live.givesayupclose", r -> react(store, r, "c", 1, false));
        server.route("App.Live.Givesaydown", r -> react(store, r, "c", -1, true));
        server.route("App.Live.givesaydownclose", r -> react(store, r, "c", -1, false));

        server.route("App.Live.livephotocollect", r -> {
            Store.User user = r.needUser();
            Store.Dynamic dynamic = dynamic(store, r.str("photoid"));
            String key = dynamic.id + ":" + user.id;
            if (store.collects.remove(key)) {
                return Reply.status(true, "取消收藏成功");
            }
            store.collects.add(key);
            return Reply.status(true, "收藏成功");
        });

        server.route("App.User.usercollect", r -> {
            Store.User user = r.needUser();
            List<Object> list = Json.list();
            for (Store.Dynamic dynamic : store.dynamics.values()) {
                if (!dynamic.deleted && store.collects.contains(dynamic.id + ":" + user.id)) {
                    list.add(0, store.dynamicJson(dynamic, user));
                }
            }
            return Reply.ok(Json.listOf(list));
        });

        server.route("App.Live.readnumup", r -> {
            dynamic(store, r.str("photoid")).read++;
            return Reply.status(true, "成功");
        });

        server.route("App.Live.sharenumup", r -> {
            dynamic(store, r.str("photoid")).share++;
            return Reply.status(true, "分享成功");
        });

        server.route("App.Live.Dynamicsay", r -> {
            boolean replies = "1".equals(r.str("is_lower"));
            int id = parse(r.str("photoid"));
            List<Store.Comment> all = new ArrayList<>();
            for (Store.Comment comment : store.comments.values()) {
                if (replies ? comment.parentId == id : comment.dynamicId == id && comment.parentId == 0) {
                    all.add(comment);
                }
            }
            List<Object> list = Json.list();
            for (Store.Comment comment : Store.page(all, r.integer("page", 1), PAGE_SIZE)) {
                list.add(store.commentJson(comment, r.user));
            }
            return Reply.ok(Json.listOf(list));
        });

        server.route("App.Live.Adddynamicsay", r -> {
            Store.User user = r.needUser();
            Store.Dynamic dynamic = dynamic(store, r.str("photoid"));
            Store.Comment comment = new Store.Comment();
            comment.dynamicId = dynamic.id;
            if (!r.str("livephotoid").isEmpty()) {
                Store.Comment parent = store.comments.get(parse(r.str("livephotoid")));
                if (parent == null) {
                    return Reply.status(false, "评论不存在");
                }
                comment.parentId = parent.id;
            }
            comment.id = store.nextId();
            comment.author = user.id;
            comment.toUser = parse(r.str("touser"));
            comment.text = r.str("cont");
            for (Req.FilePart part : r.filesStartingWith("photolist")) {
                comment.imgs.add(store.storeUpload(part, "comment"));
            }
            if (!r.str("videoadress").isEmpty()) {
                comment.video = server.ossPhotoUrl(r.str("videoadress"));
            }
            if (comment.text.isEmpty() && comment.imgs.isEmpty() && comment.video.isEmpty()) {
                return Reply.status(false, "请输入评论内容");
            }
            store.comments.put(comment.id, comment);
            return Reply.status(true, "评论成功");
        });
    }

    static int parse(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Store.Dynamic dynamic(Store store, String id) {
        Store.Dynamic dynamic = store.dynamics.get(parse(id));
        if (dynamic == null || dynamic.deleted) {
            throw new Reply.Fail(404, "动态不存在或已删除");
        }
        return dynamic;
    }

    /**
     * Sets or clears a like (value 1) or dislike (-1) of a dynamic ("d") or comment ("c"); setting
     * one replaces the other.
     */
    private static Reply react(Store store, Req r, String kind, int value, boolean on) {
        Store.User user = r.needUser();
        String field = "d".equals(kind) ? "photoid" : "livephotosayid";
        int id = parse(r.str(field));
        if ("d".equals(kind)) {
            dynamic(store, r.str(field));
        } else if (!store.comments.containsKey(id)) {
            throw new Reply.Fail(404, "评论不存在");
        }
        String key = kind + ":" + id + ":" + user.id;
        Integer current = store.reactions.get(key);
        String what = value > 0 ? "点赞" : "踩";
        if (on) {
            if (current != null && current == value) {
                return Reply.status(false, "你已经" + what + "过了");
            }
            store.reactions.put(key, value);
            return Reply.status(true, what + "成功");
        }
        if (current == null || current != value) {
            return Reply.status(false, "你还没有" + what);
        }
        store.reactions.remove(key);
        return Reply.status(true, "取消" + what + "成功");
    }
}
