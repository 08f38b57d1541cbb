package stubserver;

// Part of the replacement server (see ReplacementServer): home lists and ranks (ICommonApi).

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToLongFunction;

final class HomeServices {
    static final int PAGE_SIZE = 20;

    private HomeServices() {
    }

    static void register(final ReplacementServer server) {
        final Store store = server.mStore;
        final String base = server.mBase;

        server.route("App.Live.Index", r -> {
            boolean liveOnly = "show".equals(r.str("show"));
            final boolean hot = "hot".equals(r.str("type"));
            List<Store.User> anchors = anchors(store, liveOnly, r.user);
            final Map<Store.User, Integer> lives = new HashMap<>();
            final Map<Store.User, Integer> heats = new HashMap<>();
            for (Store.User anchor : anchors) {
                lives.put(anchor, store.openShow(anchor.id) != null ? 1 : 0);
                heats.put(anchor, store.heat(anchor));
            }
            Collections.sort(anchors, new Comparator<Store.User>() {
                @Override
                public int compare(Store.User a, Store.User b) {
                    int liveA = lives.get(a);
                    int liveB = lives.get(b);
                    if (liveA != liveB) {
                        return liveB - liveA;
                    }
                    int heatA = heats.get(a);
                    int heatB = heats.get(b);
                    if (hot && heatA != heatB) {
                        return heatB - heatA;
                    }
                    return a.id - b.id;
                }
            });
            return Reply.ok(Json.listOf(homeList(store, Store.page(anchors, r.integer("page", 1), PAGE_SIZE))));
        });

        server.route("App.Live.Recommend", r -> {
            List<Store.User> live = anchors(store, true, r.user);
            return Reply.ok(Json.listOf(homeList(store, live.subList(0, Math.min(6, live.size())))));
        });

        server.route("App.Live.Banner", r -> {
            List<Object> list = Json.list();
            list.add(Json.o("id", "1", "url", "", "picSrc", base + "/files/img/banner_1.png", "title", "排行榜",
                    "app_open", "webview", "position", "inapp"));
            list.add(Json.o("id", "2", "url", base + "/pages/banner", "picSrc", base + "/files/img/banner_2.png",
                    "title", "活动", "app_open", "webview", "position", ""));
            return Reply.ok(Json.listOf(list));
        });

        server.route("App.Live.Love", r -> {
            Store.User user = r.needUser();
            List<Store.User> followed = new ArrayList<>();
            for (int id : store.following(user.id)) {
                Store.User other = store.users.get(id);
                if (other != null && !"0".equals(other.isachor)) {
                    followed.add(other);
                }
            }
            Collections.sort(followed, new Comparator<Store.User>() {
                @Override
                public int compare(Store.User a, Store.User b) {
                    return (store.openShow(b.id) != null ? 1 : 0) - (store.openShow(a.id) != null ? 1 : 0);
                }
            });
            return Reply.ok(Json.listOf(homeList(store, followed)));
        });

        server.route("App.User.Renqi", r -> {
            String period = periodOf(r.str("type"), "2", "3", "4");
            final long since = Store.since(period);
            return Reply.ok(Json.listOf(rankedRows(store, user -> store.charm(user.id, since), "point", r.integer("pagesize", 30))));
        });

        server.route("App.User.Costlist", r -> {
            String period = periodOf(r.str("type"), "1", "2", "3");
            return Reply.ok(Json.listOf(spenders(store, 0, Store.since(period), r.integer("pagesize", 30))));
        });

        server.route("App.User.Pointlist", r -> {
            Store.User anchor = store.userById(r.str("touserid"));
            if (anchor == null) {
                return Reply.err(400, "主播不存在");
            }
            return Reply.ok(Json.listOf(spenders(store, anchor.id, 0, r.integer("pagesize", 30))));
        });
    }

    private static String periodOf(String type, String day, String week, String month) {
        if (week.equals(type)) {
            return "week";
        }
        if (month.equals(type)) {
            return "month";
        }
        return "day";
    }

    /** Anchors (isachor ≠ "0"), optionally only live ones; never the viewer's blacklisters' rooms. */
    static List<Store.User> anchors(Store store, boolean liveOnly, Store.User viewer) {
        List<Store.User> list = new ArrayList<>();
        for (Store.User user : store.users.values()) {
            if ("0".equals(user.isachor) || (liveOnly && store.openShow(user.id) == null)) {
                continue;
            }
            if (viewer != null && store.has("black", user.id, viewer.id)) {
                continue;
            }
            list.add(user);
        }
        return list;
    }

    static List<Object> homeList(final Store store, List<Store.User> users) {
        final long month = Store.since("month");
        List<Store.User> monthRank = new ArrayList<>(rank(store, user -> store.charm(user.id, month)).keySet());
        List<Object> list = Json.list();
        for (Store.User user : users) {
            int seq = monthRank.indexOf(user) + 1;
            list.add(store.homeUserJson(user, seq > 10 ? 0 : seq));
        }
        return list;
    }

    /** Users by coins spent since the time (to one anchor when anchor > 0), with totalcost. */
    static List<Object> spenders(final Store store, final int anchor, final long since, int size) {
        return rankedRows(store, user -> store.spent(user.id, anchor, since), "totalcost", size);
    }

    /** The first page of the ranked users, each row with its sum under the key. */
    private static List<Object> rankedRows(Store store, ToLongFunction<Store.User> sumOf, String key, int size) {
        Map<Store.User, Long> ranked = rank(store, sumOf);
        List<Object> list = Json.list();
        for (Store.User user : Store.page(new ArrayList<>(ranked.keySet()), 1, size)) {
            Map<String, Object> row = store.homeUserJson(user, 0);
            row.put(key, String.valueOf(ranked.get(user)));
            list.add(row);
        }
        return list;
    }

    /**
     * The users whose sum is above zero, highest first (ties keep the users' order), each with its
     * sum, in rank order.
     */
    private static Map<Store.User, Long> rank(Store store, ToLongFunction<Store.User> sumOf) {
        final Map<Store.User, Long> sums = new HashMap<>();
        List<Store.User> ranked = new ArrayList<>();
        for (Store.User user : store.users.values()) {
            long sum = sumOf.applyAsLong(user);
            if (sum > 0) {
                sums.put(user, sum);
                ranked.add(user);
            }
        }
        Collections.sort(ranked, new Comparator<Store.User>() {
            @Override
            public int compare(Store.User a, Store.User b) {
                return Long.compare(sums.get(b), sums.get(a));
            }
        });
        Map<Store.User, Long> result = new LinkedHashMap<>();
        for (Store.User user : ranked) {
            result.put(user, sums.get(user));
        }
        return result;
    }
}
