package stubserver;

// Part of the replacement server (see ReplacementServer): launch, config and lookup services
// (ICommonApi).

import java.util.List;
import java.util.Map;

final class LaunchServices {
    /** Config admin_jinyan: "1" = nobles cannot mute. */
    static final String ADMIN_JINYAN = "0";
    private LaunchServices() {
    }

    static void register(final ReplacementServer server) {
        final Store store = server.mStore;
        final String base = server.mBase;

        server.route("App.Resources.Upapp", r -> {
            String installed = r.str("appversion");
            if (server.mLatestVersion.isEmpty() || compareVersions(server.mLatestVersion, installed) <= 0) {
                return Reply.err(201, "已是最新版本");
            }
            String path = "app/xiuxiulive-" + server.mLatestVersion + ".apk";
            if (!store.files.containsKey(path)) {
                store.putFile(path, Assets.updateApk(server.mLatestVersion), Store.guessType(path));
            }
            return Reply.ok(Json.o("version", server.mLatestVersion, "desc", "1. 修复已知问题\n2. 优化体验",
                    "url", base + "/files/" + path, "status", server.mForcedUpdate ? "2" : "1"));
        });

        server.route("App.Resources.Index", r -> {
            Map<String, Object> sys = Json.o(
                    "level_icon", pack("level.zip", base),
                    "guard_icon", pack("guard.zip", base),
                    "admin_icon", pack("admin.zip", base),
                    "fav_icon", pack("fav.zip", base),
                    "guizhu_icon", pack("guizhu.zip", base));
            List<Object> packages = Json.list();
            for (Store.Gift gift : store.gifts) {
                packages.add(Json.o("package", base + "/files/gifts/" + gift.id + ".zip", "v", "1", "name", gift.id + ".zip"));
            }
            for (Store.Car car : store.carCatalogue) {
                packages.add(Json.o("package", base + "/files/gifts/" + car.id + ".zip", "v", "1", "name", car.id + ".zip"));
            }
            Map<String, Object> gift = Json.o("v", "1", "updatetime", Store.date(System.currentTimeMillis()),
                    "mainpackage", "", "packages", packages);
            return Reply.ok(Json.o("sys", sys, "gift", gift));
        });

        server.route("App.Resources.H5url", r -> {
            String[][] pages = {{"fuwu", "服务条款", "fuwu"}, {"helpurl", "帮助", "help"}, {"aboutus", "关于我们", "aboutus"},
                    {"zbfxurl", "直播分享", "share?room="}, {"returnurl", "支付返回", "payreturn"},
                    {"guard", "守护", "guard?anchor="}, {"search", "搜索", "search"}, {"myshow", "我的直播", "myshow"},
                    {"guizhu", "贵族", "guizhu"}, {"shouyi", "收益", "shouyi"}, {"paytest", "充值协议", "paytest"},
                    {"regist", "注册协议", "regist"}, {"privacy", "隐私政策", "privacy"}, {"yaoqing", "邀请", "yaoqing"},
                    {"msg", "消息", "msg"}, {"dtfxurl", "动态分享", "dongtai?id="}};
            Map<String, Object> data = Json.o();
            for (String[] page : pages) {
                data.put(page[0], Json.o("typename", page[1], "test", base + "/pages/" + page[2]));
            }
            return Reply.ok(data);
        });

        server.route("App.Resources.Config", r -> Reply.ok(Json.o("status", 200, "config", Json.o(
                "money_name", "嗅币", "money_name2", "魅力值", "usernumber_name", "靓号",
                "chat_add", server.chatUrl(),
                "upload_file_aliyun_oss_domain", base + "/oss",
                "upload_file_aliyun_oss_name", ReplacementServer.OSS_BUCKET,
                "upload_file_aliyun_access_id", "local-id",
                "upload_file_aliyun_access_key", "local-key",
                "site_info_phone", "400-000-0000", "admin_jinyan", ADMIN_JINYAN,
                "isTXcloud", "0"))));

        server.route("App.Resources.Pic", r -> Reply.ok(Json.listOf(listOfOne(Json.o("id", "1",
                "url", base + "/pages/banner", "picSrc", base + "/files/img/launch.png", "title", "欢迎",
                "app_open", "webview", "position", "")))));

        server.route("App.Live.xiuxiudeclare", r -> {
            Store.User user = r.user != null ? r.user : store.userById(r.str("userid"));
            if (user != null && user.agreedNotice >= store.noticeVersion) {
                return Reply.ok(Json.o("status", 1, "data", Json.o()), "已同意");
            }
            return Reply.ok(Json.o("status", 2, "data", Json.o("title", store.noticeTitle, "content", store.noticeContent)));
        });

        server.route("App.Live.agreedeclare", r -> {
            Store.User user = r.user != null ? r.user : store.userById(r.str("userid"));
            if (user == null) {
                throw new Reply.Fail(409, "请先登录");
            }
            user.agreedNotice = store.noticeVersion;
            return Reply.ok(Json.o("status", 1, "msg", "已同意"), "已同意");
        });

        server.route("App.Login.interestslist", r -> {
            List<Object> list = Json.list();
            for (String[] interest : store.interests) {
                list.add(Json.o("id", interest[0], "interestsname", interest[1], "isdeleted", "0"));
            }
            return Reply.ok(list);
        });

        server.route("App.User.Getprovince", r -> {
            List<Object> list = Json.list();
            for (String[] province : store.provinces) {
                list.add(Json.o("id", province[0], "name", province[1]));
            }
            return Reply.ok(Json.listOf(list));
        });

        server.route("App.User.Getcity", r -> {
            List<Object> list = Json.list();
            for (String[] city : store.cities) {
                if (city[1].equals(r.str("parentid"))) {
                    list.add(Json.o("id", city[0], "name", city[2]));
                }
            }
            return Reply.ok(Json.listOf(list));
        });
    }

    private static Map<String, Object> pack(String name, String base) {
        return Json.o("package", base + "/files/res/" + name, "v", "1", "name", name);
    }

    private static List<Object> listOfOne(Object item) {
        List<Object> list = Json.list();
        list.add(item);
        return list;
    }

    /** Compares dotted versions numerically ("1.10" > "1.9"); an empty version is oldest. */
    static int compareVersions(String a, String b) {
        String[] pa = a == null ? new String[0] : a.trim().split("\\.");
        String[] pb = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parse(pa[i]) : 0;
            int y = i < pb.length ? parse(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
