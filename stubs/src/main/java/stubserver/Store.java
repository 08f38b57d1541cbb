package stubserver;

// Part of the replacement server (see ReplacementServer): the in-memory state
// and the JSON views of it that the services hand out.

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Everything the server knows: users and sessions, SMS codes, the follow graph, the other relations
 * (blacklist, feed block, room admin, mute, broadcast ban, guard), shows and their viewers, the
 * ledger of coins and charm, inventories, dynamics and comments, orders, reports, hosted files and
 * the catalogues. One lock (the Store itself) guards it all.
 */
final class Store {
    static final SecureRandom RANDOM = new SecureRandom();
    /** Coins a barrage costs (the client requires a balance of at least this much). */
    static final long BARRAGE_PRICE = 100;
    /** Coins per RMB (pay_RMB_XNB). */
    static final int COINS_PER_RMB = 10;

    final String base;

    Store(String base) {
        this.base = base;
    }

    // ------------------------------------------------------------------ model

    static final class User {
        int id;
        String number;
        String phone = "";
        String password = "";
        String nickname = "";
        String gender = "0";
        String birthday = "2000-01-01";
        String sign = "";
        String avatar = "";
        String province = "";
        String emotion = "保密";
        String job = "";
        String interests = "";
        long balance;
        String isachor = "0";
        String applysign = "0";
        String usertype = "1";
        int guizhuLevel;
        String unionid = "";
        String wxNickname = "";
        String deviceToken = "";
        boolean bindWechat;
        boolean banned;
        boolean oldPhoneChecked;
        int agreedNotice;
        String liveAgree = "1";
        String lastTitle = "让快乐成为一种习惯！";
        String lastCover = "";
        String lastPlace = "";
        final List<String[]> covers = new ArrayList<>(); // {id, url}
    }

    static final class Show {
        int id;
        User anchor;
        String title;
        String cover;
        String pass = "";
        String stream;
        long start = System.currentTimeMillis();
        boolean open = true;
        boolean openPk = true;
        int fansAtStart;
        int robots;
        final LinkedHashSet<Integer> viewers = new LinkedHashSet<>();
        final Map<Integer, Long> contribution = new HashMap<>();

        /** Coins the user has given in this show. */
        long cost(int user) {
            Long cost = contribution.get(user);
            return cost == null ? 0 : cost;
        }
    }

    static final class Entry {
        long time = System.currentTimeMillis();
        String kind; // "spend", "charm"
        int from;
        int to;
        long amount;
    }

    static final class Dynamic {
        int id;
        int author;
        String text = "";
        List<String> imgs = new ArrayList<>();
        String video = "";
        String address = "";
        long time = System.currentTimeMillis();
        boolean deleted;
        int read;
        int share;
    }

    static final class Comment {
        int id;
        int dynamicId;
        int parentId;
        int author;
        int toUser;
        String text = "";
        List<String> imgs = new ArrayList<>();
        String video = "";
        long time = System.currentTimeMillis();
    }

    static final class BagItem {
        int id;
        int owner;
        String giftId;
        String type; // "1" giftable (count), else days
        int num;
    }

    static final class OwnedCar {
        int owner;
        String carId;
        long expiry;
    }

    static final class OwnedNumber {
        int owner;
        String number;
        long expiry;
    }

    static final class PlayOrder {
        int id;
        int anchor;
        int from;
        String itemId;
        boolean done;
    }

    static final class Order {
        String id;
        int owner;
        int money;
        long coins;
        boolean paid;
    }

    static final class Gift {
        String id;
        String cate;
        String name;
        long price;
        String tag;
    }

    static final class Car {
        String id;
        String name;
        long price;
    }

    static final class Number {
        String id;
        String number;
        long price;
    }

    static final class Prize {
        int type;
        String giftId;
        String name;
        String duration;
        String probability;
    }

    static final class Play {
        String id;
        String title;
        long price;
        String cont;
    }

    // ------------------------------------------------------------------ state

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    /** follower -> followed, in follow order. */
    final Map<Integer, LinkedHashSet<Integer>> follows = new HashMap<>();
    /** "kind:owner:target" for blacklist, block (feed), admin, mute, ban, guard. */
    final Set<String> relations = new HashSet<>();
    final List<String[]> reports = new ArrayList<>(); // {reporter, kind, target, reason}
    final Map<Integer, Show> shows = new LinkedHashMap<>();
    final List<Entry> ledger = new ArrayList<>();
    final List<BagItem> bag = new ArrayList<>();
    final List<OwnedCar> cars = new ArrayList<>();
    final Map<Integer, String> activeCar = new HashMap<>();
    final List<OwnedNumber> numbers = new ArrayList<>();
    final List<PlayOrder> playOrders = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<Integer, Dynamic> dynamics = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    /** "d:id:user" / "c:id:user" -> 1 like, -1 dislike. */
    final Map<String, Integer> reactions = new HashMap<>();
    final Set<String> collects = new HashSet<>(); // "dynamicId:user"
    /** Paid wheel spins not yet turned into a prize, per user. */
    final Map<Integer, Integer> pendingSpins = new HashMap<>();

    final List<Gift> gifts = new ArrayList<>();
    final List<Car> carCatalogue = new ArrayList<>();
    final List<Number> numberCatalogue = new ArrayList<>();
    final List<Prize> prizes = new ArrayList<>();
    final List<Play> plays = new ArrayList<>();
    final String[][] interests = {{"1", "唱歌"}, {"2", "跳舞"}, {"3", "游戏"}, {"4", "旅行"}, {"5", "美食"}, {"6", "电影"}, {"7", "运动"}};
    final String[][] provinces = {{"11", "北京"}, {"31", "上海"}, {"44", "广东"}, {"51", "四川"}};
    final String[][] cities = {{"1101", "11", "北京"}, {"3101", "31", "上海"}, {"4401", "44", "广州"}, {"4403", "44", "深圳"}, {"5101", "51", "成都"}};
    final String[] wheelIds = {"900", "幸运转盘", "100"};
    int noticeVersion = 1;
    String noticeTitle = "公告";
    String noticeContent = "欢迎来到直播间<br />请文明发言，遵守社区规范";

    private int nextUserId = 1001;
    private int nextId = 1;

    int nextId() {
        return nextId++;
    }

    // ------------------------------------------------------------------ users and sessions

    User newUser(String phone, String password, String nickname) {
        User user = new User();
        user.id = nextUserId++;
        user.number = String.valueOf(200000 + user.id);
        user.phone = phone == null ? "" : phone;
        user.password = password == null ? "" : password;
        user.nickname = nickname == null || nickname.isEmpty() ? "用户" + user.id : nickname;
        user.avatar = base + "/files/img/avatar_" + (user.id % 4) + ".png";
        users.put(user.id, user);
        return user;
    }

    User userByToken(String token) {
        if (token == null) {
            return null;
        }
        Integer id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User userById(String id) {
        try {
            return users.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /** The user with this id; answers 455 when there is none. */
    User needUserById(String id) {
        User user = userById(id);
        if (user == null) {
            throw new Reply.Fail(455, "用户不存在");
        }
        return user;
    }

    User userByNumber(String number) {
        if (number == null) {
            return null;
        }
        for (User user : users.values()) {
            if (user.number.equals(number.trim())) {
                return user;
            }
        }
        return null;
    }

    User userByPhone(String phone) {
        for (User user : users.values()) {
            if (!user.phone.isEmpty() && user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    String newToken(User user) {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            token.append("0123456789abcdef".charAt(RANDOM.nextInt(16)));
        }
        tokens.put(token.toString(), user.id);
        return token.toString();
    }

    // ------------------------------------------------------------------ relations

    boolean follows(int from, int to) {
        LinkedHashSet<Integer> set = follows.get(from);
        return set != null && set.contains(to);
    }

    void follow(int from, int to) {
        LinkedHashSet<Integer> set = follows.get(from);
        if (set == null) {
            set = new LinkedHashSet<>();
            follows.put(from, set);
        }
        set.add(to);
    }

    void unfollow(int from, int to) {
        LinkedHashSet<Integer> set = follows.get(from);
        if (set != null) {
            set.remove(to);
        }
    }

    List<Integer> following(int user) {
        LinkedHashSet<Integer> set = follows.get(user);
        List<Integer> list = set == null ? new ArrayList<Integer>() : new ArrayList<>(set);
        Collections.reverse(list);
        return list;
    }

    List<Integer> fans(int user) {
        List<Integer> list = new ArrayList<>();
        for (Map.Entry<Integer, LinkedHashSet<Integer>> entry : follows.entrySet()) {
            if (entry.getValue().contains(user)) {
                list.add(entry.getKey());
            }
        }
        return list;
    }

    boolean has(String kind, int owner, int target) {
        return relations.contains(kind + ":" + owner + ":" + target);
    }

    void set(String kind, int owner, int target, boolean on) {
        if (on) {
            relations.add(kind + ":" + owner + ":" + target);
        } else {
            relations.remove(kind + ":" + owner + ":" + target);
        }
    }

    List<Integer> targets(String kind, int owner) {
        List<Integer> list = new ArrayList<>();
        String prefix = kind + ":" + owner + ":";
        for (String relation : relations) {
            if (relation.startsWith(prefix)) {
                list.add(Integer.parseInt(relation.substring(prefix.length())));
            }
        }
        Collections.sort(list);
        return list;
    }

    List<Integer> owners(String kind, int target) {
        List<Integer> list = new ArrayList<>();
        for (String relation : relations) {
            String[] parts = relation.split(":");
            if (parts[0].equals(kind) && parts[2].equals(String.valueOf(target))) {
                list.add(Integer.parseInt(parts[1]));
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ shows

    Show openShow(int anchor) {
        for (Show show : shows.values()) {
            if (show.open && show.anchor.id == anchor) {
                return show;
            }
        }
        return null;
    }

    Show lastShow(int anchor) {
        Show last = null;
        for (Show show : shows.values()) {
            if (show.anchor.id == anchor) {
                last = show;
            }
        }
        return last;
    }

    int heat(User anchor) {
        Show show = openShow(anchor.id);
        return show == null ? 0 : show.viewers.size() + show.robots;
    }

    String pushUrl(Show show) {
        return "rtmp://" + host() + "/live/" + show.stream + "?txSecret=local&txTime=" + Long.toHexString(show.start / 1000 + 86400);
    }

    String playUrl(Show show) {
        return "rtmp://" + host() + "/live/" + show.stream;
    }

    String host() {
        return base.substring(base.indexOf("//") + 2);
    }

    // ------------------------------------------------------------------ ledger

    void record(String kind, int from, int to, long amount) {
        Entry entry = new Entry();
        entry.kind = kind;
        entry.from = from;
        entry.to = to;
        entry.amount = amount;
        ledger.add(entry);
    }

    /** Charm an anchor received since the given time. */
    long charm(int anchor, long since) {
        long sum = 0;
        for (Entry entry : ledger) {
            if ("charm".equals(entry.kind) && entry.to == anchor && entry.time >= since) {
                sum += entry.amount;
            }
        }
        return sum;
    }

    /** Coins a user spent since the given time (to one anchor when anchor > 0). */
    long spent(int user, int anchor, long since) {
        long sum = 0;
        for (Entry entry : ledger) {
            if ("spend".equals(entry.kind) && entry.from == user && entry.time >= since
                    && (anchor <= 0 || entry.to == anchor)) {
                sum += entry.amount;
            }
        }
        return sum;
    }

    static long startOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Start of the rank period: "day", "week" or "month"; anything else = all time. */
    static long since(String period) {
        long day = startOfDay();
        if ("day".equals(period)) {
            return day;
        }
        if ("week".equals(period)) {
            return day - 6L * 86400000L;
        }
        if ("month".equals(period)) {
            return day - 29L * 86400000L;
        }
        return 0;
    }

    int grade(User user) {
        return (int) Math.min(10, 1 + spent(user.id, 0, 0) / 1000);
    }

    // ------------------------------------------------------------------ files

    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();

    /** Stores bytes under /files/<path> and returns their URL. */
    String putFile(String path, byte[] bytes, String contentType) {
        files.put(path, bytes);
        fileTypes.put(path, contentType);
        return base + "/files/" + path;
    }

    String storeUpload(Req.FilePart part, String folder) {
        String name = part.fileName == null ? "" : part.fileName;
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
        String type = part.contentType == null || part.contentType.startsWith("multipart") ? guessType(ext) : part.contentType;
        return putFile("upload/" + folder + "/" + nextId() + ext.toLowerCase(Locale.ROOT), part.bytes, type);
    }

    static String guessType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (lower.endsWith(".gif")) {
            return "image/gif";
        }
        if (lower.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (lower.endsWith(".zip")) {
            return "application/zip";
        }
        if (lower.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        if (lower.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return "application/octet-stream";
    }

    // ------------------------------------------------------------------ lookups

    String interestName(String id) {
        StringBuilder names = new StringBuilder();
        for (String part : id.split(",")) {
            for (String[] interest : interests) {
                if (interest[0].equals(part.trim())) {
                    if (names.length() > 0) {
                        names.append(",");
                    }
                    names.append(interest[1]);
                }
            }
        }
        return names.toString();
    }

    /** "<provinceId>,<cityId>" -> "省,市"; text that is no id pair stays as it is. */
    String locationText(String ids) {
        String[] parts = ids.split(",");
        String province = null;
        String city = null;
        for (String[] p : provinces) {
            if (parts.length > 0 && p[0].equals(parts[0].trim())) {
                province = p[1];
            }
        }
        for (String[] c : cities) {
            if (parts.length > 1 && c[0].equals(parts[1].trim())) {
                city = c[2];
            }
        }
        if (province == null) {
            return ids;
        }
        return city == null ? province : province + "," + city;
    }

    Gift gift(String id) {
        return byId(gifts, gift -> gift.id, id);
    }

    Car car(String id) {
        return byId(carCatalogue, car -> car.id, id);
    }

    Number number(String id) {
        return byId(numberCatalogue, number -> number.id, id);
    }

    Play play(String id) {
        return byId(plays, play -> play.id, id);
    }

    private static <T> T byId(List<T> items, Function<T, String> idOf, String id) {
        for (T item : items) {
            if (idOf.apply(item).equals(id)) {
                return item;
            }
        }
        return null;
    }

    static int age(String birthday) {
        try {
            int year = Integer.parseInt(birthday.substring(0, 4));
            return Math.max(0, Calendar.getInstance().get(Calendar.YEAR) - year);
        } catch (RuntimeException e) {
            return 18;
        }
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    static String ago(long millis) {
        long seconds = Math.max(0, (System.currentTimeMillis() - millis) / 1000);
        if (seconds < 60) {
            return "刚刚";
        }
        if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        }
        if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    // ------------------------------------------------------------------ JSON views

    String levelPath(User user) {
        return "gradeResource/level/" + grade(user) + ".png";
    }

    String guizhuPath(User user) {
        return user.guizhuLevel > 0 ? "nobilityResource/guizhu/" + user.guizhuLevel + ".png" : "0";
    }

    /** UserBean. */
    Map<String, Object> userJson(User user) {
        return Json.o("userid", String.valueOf(user.id), "nickname", user.nickname,
                "age", String.valueOf(age(user.birthday)), "gender", user.gender, "gxqm", user.sign,
                "avatar", user.avatar, "level", levelPath(user), "usernumber", user.number,
                "guizhu", guizhuPath(user));
    }

    /** HomeUserExBean. */
    Map<String, Object> homeUserJson(User user, int seq) {
        Map<String, Object> map = userJson(user);
        Show show = openShow(user.id);
        Show last = show != null ? show : lastShow(user.id);
        map.put("showtitle", last == null ? "" : last.title);
        map.put("heat", String.valueOf(heat(user)));
        map.put("point", String.valueOf(charm(user.id, 0)));
        map.put("totalcost", String.valueOf(spent(user.id, 0, 0)));
        map.put("province", user.province);
        map.put("showcover", last == null || last.cover.isEmpty() ? user.avatar : last.cover);
        map.put("is_start", show != null ? "1" : "0");
        map.put("viewernum", String.valueOf(heat(user)));
        map.put("seq", seq);
        map.put("pknumber", 0);
        return map;
    }

    /** PersonalExBean (own profile); the token only on login. */
    Map<String, Object> personalJson(User user, String token) {
        Map<String, Object> map = homeUserJson(user, 0);
        map.put("love_num", String.valueOf(following(user.id).size()));
        map.put("bei_love_num", String.valueOf(fans(user.id).size()));
        int posts = 0;
        for (Dynamic dynamic : dynamics.values()) {
            if (dynamic.author == user.id && !dynamic.deleted) {
                posts++;
            }
        }
        map.put("live_photo_num", String.valueOf(posts));
        map.put("shouyi", base + "/pages/shouyi");
        map.put("tgurl", base + "/pages/tg?uid=");
        map.put("levelstr", String.valueOf(grade(user)));
        map.put("emotion", user.emotion);
        map.put("job", user.job);
        map.put("balance", String.valueOf(user.balance));
        map.put("bindphone", user.phone.isEmpty() ? "0" : "1");
        map.put("bindwechat", user.bindWechat ? "1" : "0");
        map.put("birthday", user.birthday);
        map.put("mobile", user.phone);
        map.put("weixin_nickname", user.wxNickname);
        map.put("token", token);
        map.put("isachor", user.isachor);
        map.put("applysign_pass", user.applysign);
        map.put("interests", interestName(user.interests));
        map.put("live_agree", user.liveAgree);
        return map;
    }

    /** PersonalHomePageExBean as seen by viewer (may be null). */
    Map<String, Object> homePageJson(User user, User viewer) {
        Map<String, Object> map = userJson(user);
        map.put("isfav", viewer != null && follows(viewer.id, user.id) ? "1" : "0");
        map.put("totalpoint", String.valueOf(charm(user.id, 0)));
        map.put("totalcost", String.valueOf(spent(user.id, 0, 0)));
        Show last = lastShow(user.id);
        map.put("showcover", last == null || last.cover.isEmpty() ? user.avatar : last.cover);
        map.put("birthday", user.birthday);
        map.put("province", user.province);
        map.put("emotion", user.emotion);
        map.put("isachor", user.isachor);
        map.put("isshow", openShow(user.id) != null ? "1" : "0");
        map.put("job", user.job);
        List<Object> covers = Json.list();
        for (String[] cover : user.covers) {
            covers.add(Json.o("path", cover[1], "id", cover[0]));
        }
        map.put("show_list", covers);
        map.put("usertype", user.usertype);
        map.put("guizhu_level", String.valueOf(user.guizhuLevel));
        return map;
    }

    /** The hosted picture of a gift, vehicle or prize (Seed puts one per id). */
    String giftImage(String id) {
        return base + "/files/img/gift_" + id + ".png";
    }

    Map<String, Object> giftJson(Gift gift) {
        return Json.o("giftid", gift.id, "giftcateid", gift.cate, "giftname", gift.name,
                "giftimage", giftImage(gift.id), "giftflash", giftImage(gift.id),
                "giftprice", String.valueOf(gift.price), "type", gift.tag, "color", "#FF4081");
    }

    Map<String, Object> giftInfoJson(String id, String name) {
        return Json.o("giftid", id, "giftname", name, "giftimg", giftImage(id), "giftflash", giftImage(id),
                "gifturl", base + "/files/gifts/" + id + ".zip", "version", "1.0");
    }

    /** A vehicle as the store lists it. */
    Map<String, Object> carJson(Car car) {
        String img = giftImage(car.id);
        return Json.o("giftid", car.id, "giftname", car.name, "giftprice", String.valueOf(car.price),
                "giftimage", img, "icon", img, "images", img);
    }

    Map<String, Object> dynamicJson(Dynamic dynamic, User viewer) {
        User author = users.get(dynamic.author);
        Map<String, Object> map = Json.o("photoid", String.valueOf(dynamic.id),
                "userid", String.valueOf(author.id), "nickname", author.nickname, "avatar", author.avatar,
                "gender", author.gender, "age", String.valueOf(age(author.birthday)),
                "guizhu", guizhuPath(author), "province", dynamic.address.isEmpty() ? author.province : dynamic.address,
                "usernumber", author.number, "isvideo", dynamic.video.isEmpty() ? "0" : "1",
                "video_address", dynamic.video, "imgs", dynamic.imgs, "imgs_thumb", dynamic.imgs,
                "title", dynamic.text, "addtime", ago(dynamic.time));
        int[] counts = reactionCounts("d", dynamic.id);
        int commentCount = 0;
        for (Comment comment : comments.values()) {
            if (comment.dynamicId == dynamic.id) {
                commentCount++;
            }
        }
        Integer mine = viewer == null ? null : reactions.get("d:" + dynamic.id + ":" + viewer.id);
        map.put("zancount", String.valueOf(counts[0]));
        map.put("caicount", String.valueOf(counts[1]));
        map.put("commentcount", String.valueOf(commentCount));
        map.put("sharenum", String.valueOf(dynamic.share));
        map.put("readnum", String.valueOf(dynamic.read));
        map.put("is_zan", mine != null && mine > 0 ? "1" : "0");
        map.put("is_cai", mine != null && mine < 0 ? "1" : "0");
        map.put("isfav", viewer != null && follows(viewer.id, author.id) ? "1" : "0");
        map.put("is_collect", viewer != null && collects.contains(dynamic.id + ":" + viewer.id) ? "1" : "0");
        return map;
    }

    /** {likes, dislikes} on the dynamic ("d") or comment ("c") with this id. */
    private int[] reactionCounts(String kind, int id) {
        int[] counts = new int[2];
        for (Map.Entry<String, Integer> entry : reactions.entrySet()) {
            if (entry.getKey().startsWith(kind + ":" + id + ":")) {
                counts[entry.getValue() > 0 ? 0 : 1]++;
            }
        }
        return counts;
    }

    Map<String, Object> commentJson(Comment comment, User viewer) {
        User author = users.get(comment.author);
        Map<String, Object> map = userJson(author);
        map.put("cont", comment.text);
        map.put("addtime", ago(comment.time));
        map.put("livephotoid", String.valueOf(comment.id));
        int[] counts = reactionCounts("c", comment.id);
        int replies = 0;
        for (Comment other : comments.values()) {
            if (other.parentId == comment.id) {
                replies++;
            }
        }
        Integer mine = viewer == null ? null : reactions.get("c:" + comment.id + ":" + viewer.id);
        map.put("zan", String.valueOf(counts[0]));
        map.put("cai", String.valueOf(counts[1]));
        map.put("is_zan", mine != null && mine > 0 ? "1" : "0");
        map.put("is_cai", mine != null && mine < 0 ? "1" : "0");
        map.put("isfav", viewer != null && follows(viewer.id, author.id) ? "1" : "0");
        map.put("commentcount", String.valueOf(replies));
        map.put("imgs", comment.imgs);
        map.put("imgs_thumb", comment.imgs);
        map.put("video_address", comment.video);
        User to = users.get(comment.toUser);
        if (to != null) {
            map.put("tonickname", to.nickname);
        }
        return map;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(1, page) - 1) * size);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
