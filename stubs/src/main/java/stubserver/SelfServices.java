package stubserver;

// Part of the replacement server (see ReplacementServer): own profile, other users' pages and the
// social graph – follow, blacklist, reports, pretty numbers, vehicles, bag items (IUserApi, ICommonApi).

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class SelfServices {
    static final long DAY = 86400000L;

    private SelfServices() {
    }

    static void register(final ReplacementServer server) {
        final Store store = server.mStore;

        server.route("App.User.Userinfo", r -> {
            Store.User target = "1".equals(r.str("type")) || r.str("touserid").isEmpty()
                    ? r.needUser() : store.needUserById(r.str("touserid"));
            return Reply.ok(Json.o("status", 200, "userinfo", store.homePageJson(target, r.user)));
        });

        server.route("App.User.Myinfo", r -> Reply.ok(store.personalJson(r.needUser(), r.token)));

        server.route("App.User.UpdateUser", r -> {
            Store.User user = r.needUser();
            String choice = r.str("choice");
            String value = r.str("data");
            switch (choice) {
                case "nickname":
                    if (value.isEmpty()) {
                        return Reply.err(400, "昵称不能为空");
                    }
                    user.nickname = value;
                    break;
                case "gxqm":
                    user.sign = value;
                    break;
                case "gender":
                    user.gender = "1".equals(value) ? "1" : "0";
                    break;
                case "birthday":
                    try {
                        user.birthday = Store.date(Long.parseLong(value) * 1000L);
                    } catch (NumberFormatException e) {
                        return Reply.err(400, "生日格式不正确");
                    }
                    break;
                case "province":
                    user.province = store.locationText(value);
                    break;
                case "emotion":
                    user.emotion = value;
                    break;
                case "job":
                    user.job = value;
                    break;
                case "interests":
                    user.interests = value;
                    break;
                default:
                    return Reply.err(400, "不支持修改该资料");
            }
            return Reply.status(true, "修改成功");
        });

        server.route("App.User.Uploadtou", r -> {
            Store.User user = r.needUser();
            Req.FilePart part = r.file("avatar");
            if (part == null && !r.files.isEmpty()) {
                part = r.files.get(0);
            }
            if (part == null || part.bytes.length == 0) {
                return Reply.err(400, "请选择图片");
            }
            user.avatar = store.storeUpload(part, "avatar");
            return Reply.ok(Json.o("status", 1, "imgurl", user.avatar), "上传成功");
        });

        server.route("App.User.Uploadcover", r -> {
            Store.User user = r.needUser();
            List<Req.FilePart> parts = r.filesStartingWith("cover");
            if (parts.isEmpty()) {
                return Reply.err(400, "请选择图片");
            }
            if (user.covers.size() + parts.size() > 3) {
                return Reply.err(400, "最多上传3张形象照");
            }
            List<Object> added = Json.list();
            for (Req.FilePart part : parts) {
                String[] cover = {String.valueOf(store.nextId()), store.storeUpload(part, "cover")};
                user.covers.add(cover);
                added.add(Json.o("path", cover[1], "id", cover[0]));
            }
            return Reply.ok(Json.o("coverlist", added), "上传成功");
        });

        server.route("App.User.Delusercover", r -> {
            Store.User user = r.needUser();
            for (Iterator<String[]> it = user.covers.iterator(); it.hasNext(); ) {
                if (it.next()[0].equals(r.str("coverid"))) {
                    it.remove();
                    return Reply.status(true, "删除成功");
                }
            }
            return Reply.err(400, "照片不存在");
        });

        server.route("App.User.Anchor", r -> {
            Store.User user = r.needUser();
            if ("3".equals(user.applysign)) {
                return Reply.status(false, "你已经是主播了");
            }
            if (r.str("truename").isEmpty() || r.str("idcard").isEmpty()) {
                return Reply.status(false, "请填写完整信息");
            }
            String phone = r.str("phone").isEmpty() ? user.phone : r.str("phone");
            if (!AccountServices.takeCode(store, phone, r.str("yzm"))) {
                return Reply.status(false, "验证码错误");
            }
            for (Req.FilePart part : r.filesStartingWith("sfz")) {
                store.storeUpload(part, "idcard");
            }
            user.applysign = "2";
            return Reply.status(true, "申请已提交，请等待审核");
        });

        server.route("App.User.Follow", r -> Reply.ok(Json.listOf(page(store, store.following(r.needUser().id), r))));
        server.route("App.User.Followme", r -> Reply.ok(Json.listOf(page(store, store.fans(r.needUser().id), r))));
        server.route("App.User.Followgz", r -> Reply.ok(Json.listOf(page(store, store.following(store.needUserById(r.str("touserid")).id), r))));
        server.route("App.User.Followorther", r -> Reply.ok(Json.listOf(page(store, store.fans(store.needUserById(r.str("touserid")).id), r))));

        server.route("App.User.Guard", r -> {
            Store.User user = r.needUser();
            List<Integer> ids = "1".equals(r.str("type")) ? store.owners("guard", user.id) : store.targets("guard", user.id);
            return Reply.ok(Json.listOf(users(store, ids)));
        });

        server.route("App.Live.Addfollow", r -> {
            Store.User user = r.needUser();
            Store.User target = store.needUserById(r.str("touserid"));
            if (target == user) {
                return Reply.err(400, "不能关注自己");
            }
            if (store.follows(user.id, target.id)) {
                store.unfollow(user.id, target.id);
                return Reply.status(true, "取消关注成功");
            }
            store.follow(user.id, target.id);
            return Reply.status(true, "关注成功");
        });

        server.route("App.User.Nofollow", r -> {
            Store.User user = r.needUser();
            Store.User target = store.needUserById(r.str("touserid"));
            store.unfollow(user.id, target.id);
            return Reply.status(true, "取消关注成功");
        });

        server.route("App.User.Addblack", r -> {
            Store.User user = r.needUser();
            Store.User target = store.userById(r.str("tosuerid").isEmpty() ? r.str("touserid") : r.str("tosuerid"));
            if (target == null || target == user) {
                return Reply.status(false, "无法拉黑该用户");
            }
            store.set("black", user.id, target.id, true);
            store.unfollow(user.id, target.id);
            return Reply.status(true, "已加入黑名单");
        });

        server.route("App.Seeding.Blacklist", r -> {
            Store.User user = r.needUser();
            return Reply.ok(Json.listOf(users(store, store.targets("black", user.id))));
        });

        server.route("App.Seeding.Delblack", r -> {
            Store.User user = r.needUser();
            Store.User target = store.userById(r.str("touserid"));
            if (target == null || !store.has("black", user.id, target.id)) {
                return Reply.status(false, "该用户不在黑名单中");
            }
            store.set("black", user.id, target.id, false);
            return Reply.status(true, "已移出黑名单");
        });

        server.route("App.User.Reportuser", r -> {
            Store.User user = r.needUser();
            Store.User target = store.userById(r.str("reporuserid"));
            if (target == null) {
                return Reply.status(false, "用户不存在");
            }
            store.reports.add(new String[]{String.valueOf(user.id), "user", String.valueOf(target.id), r.str("type")});
            return Reply.status(true, "举报成功，我们会尽快处理");
        });

        server.route("App.User.Mynumber", r -> {
            Store.User user = r.needUser();
            List<Object> list = Json.list();
            for (Store.OwnedNumber number : store.numbers) {
                if (number.owner == user.id && number.expiry > System.currentTimeMillis()) {
                    list.add(Json.o("id", number.number, "number", number.number, "price", "0", "isused", "1",
                            "vailddate", Store.date(number.expiry), "is_choose", number.number.equals(user.number) ? "1" : "0"));
                }
            }
            return Reply.ok(Json.listOf(list));
        });

        server.route("App.User.Setmynumber", r -> {
            Store.User user = r.needUser();
            if (store.openShow(user.id) != null) {
                return Reply.status(false, "直播中不能更换靓号");
            }
            for (Store.OwnedNumber number : store.numbers) {
                if (number.owner == user.id && number.number.equals(r.str("number"))
                        && number.expiry > System.currentTimeMillis()) {
                    user.number = number.number;
                    return Reply.status(true, "设置成功");
                }
            }
            return Reply.status(false, "你没有这个靓号");
        });

        server.route("App.User.Mycar", r -> {
            Store.User user = r.needUser();
            List<Object> list = Json.list();
            for (Store.OwnedCar owned : store.cars) {
                Store.Car car = store.car(owned.carId);
                if (owned.owner == user.id && car != null && owned.expiry > System.currentTimeMillis()) {
                    Map<String, Object> row = store.carJson(car);
                    row.put("vailddate", Store.date(owned.expiry));
                    row.put("active", car.id.equals(store.activeCar.get(user.id)) ? "1" : "0");
                    list.add(row);
                }
            }
            return Reply.ok(Json.listOf(list));
        });

        server.route("App.Goods.Usecar", r -> {
            Store.User user = r.needUser();
            for (Store.OwnedCar owned : store.cars) {
                if (owned.owner == user.id && owned.carId.equals(r.str("carid")) && owned.expiry > System.currentTimeMillis()) {
                    store.activeCar.put(user.id, owned.carId);
                    return Reply.status(true, "已启用座驾");
                }
            }
            return Reply.status(false, "你没有这个座驾");
        });

        server.route("App.Goods.Delmycar", r -> {
            Store.User user = r.needUser();
            if (r.str("carid").equals(store.activeCar.get(user.id))) {
                store.activeCar.remove(user.id);
                return Reply.status(true, "已停用座驾");
            }
            return Reply.status(false, "该座驾未启用");
        });

        server.route("App.User.usebagegift", r -> {
            Store.User user = r.needUser();
            for (Iterator<Store.BagItem> it = store.bag.iterator(); it.hasNext(); ) {
                Store.BagItem item = it.next();
                if (item.owner == user.id && String.valueOf(item.id).equals(r.str("bageid"))) {
                    if ("1".equals(item.type)) {
                        return Reply.status(false, "该礼物只能赠送");
                    }
                    it.remove();
                    if (store.car(item.giftId) != null) {
                        grantCar(store, user.id, item.giftId, item.num);
                        store.activeCar.put(user.id, item.giftId);
                    }
                    return Reply.status(true, "使用成功");
                }
            }
            return Reply.status(false, "背包中没有该物品");
        });
    }

    static void grantCar(Store store, int owner, String carId, int days) {
        for (Store.OwnedCar owned : store.cars) {
            if (owned.owner == owner && owned.carId.equals(carId)) {
                owned.expiry = Math.max(owned.expiry, System.currentTimeMillis()) + days * DAY;
                return;
            }
        }
        Store.OwnedCar owned = new Store.OwnedCar();
        owned.owner = owner;
        owned.carId = carId;
        owned.expiry = System.currentTimeMillis() + days * DAY;
        store.cars.add(owned);
    }

    private static List<Object> page(Store store, List<Integer> ids, Req r) {
        List<Store.User> list = new ArrayList<>();
        for (int id : ids) {
            Store.User user = store.users.get(id);
            if (user != null) {
                list.add(user);
            }
        }
        List<Object> rows = Json.list();
        for (Store.User user : Store.page(list, r.integer("page", 1), HomeServices.PAGE_SIZE)) {
            rows.add(store.homeUserJson(user, 0));
        }
        return rows;
    }

    static List<Object> users(Store store, List<Integer> ids) {
        List<Object> rows = Json.list();
        for (int id : ids) {
            Store.User user = store.users.get(id);
            if (user != null) {
                rows.add(store.homeUserJson(user, 0));
            }
        }
        return rows;
    }
}
