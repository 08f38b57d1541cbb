package stubserver;

// Part of the replacement server (see ReplacementServer): the seed data computed at start – a few
// anchors (two of them live), a viewer account (a noble and the guard of the two live anchors),
// gifts, store goods, wheel prizes, interactions, dynamics, and the hosted files (images, resource
// packs, gift packs).

final class Seed {
    private Seed() {
    }

    /** The seeded viewer's phone and password (also usable by tests). */
    static final String VIEWER_PHONE = "13800000000";
    static final String PASSWORD = "123456";

    static void populate(ReplacementServer server) {
        Store store = server.mStore;

        // images
        int[] avatarColours = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D};
        for (int i = 0; i < avatarColours.length; i++) {
            store.putFile("img/avatar_" + i + ".png", Assets.png(96, 96, avatarColours[i]), "image/png");
            store.putFile("img/cover_" + i + ".png", Assets.png(180, 240, avatarColours[i] & 0x7f7f7f), "image/png");
        }
        store.putFile("img/banner_1.png", Assets.png(360, 140, 0x3F51B5), "image/png");
        store.putFile("img/banner_2.png", Assets.png(360, 140, 0x009688), "image/png");
        store.putFile("img/launch.png", Assets.png(180, 320, 0x673AB7), "image/png");
        store.putFile("img/roomad.png", Assets.png(80, 80, 0xFF9800), "image/png");
        store.putFile("img/wheel.png", Assets.png(64, 64, 0xFFEB3B), "image/png");
        store.putFile("img/video_cover.png", Assets.png(180, 320, 0x263238), "image/png");

        // resource packs (unencrypted: ZipUtil uses the password only for encrypted zips)
        store.putFile("res/level.zip", Assets.badgePack("level", 10, 0x2196F3), "application/zip");
        store.putFile("res/guard.zip", Assets.badgePack("guard", 3, 0x9C27B0), "application/zip");
        store.putFile("res/admin.zip", Assets.badgePack("admin", 1, 0x4CAF50), "application/zip");
        store.putFile("res/fav.zip", Assets.badgePack("fav", 1, 0xE91E63), "application/zip");
        store.putFile("res/guizhu.zip", Assets.badgePack("guizhu", 6, 0xFFC107), "application/zip");

        // gifts: tabs by giftcateid ("15" normal, "6" luxury, "101" PK, "103" guard)
        String[][] gifts = {
                {"1", "15", "玫瑰", "1", "热门"}, {"2", "15", "棒棒糖", "10", ""},
                {"3", "15", "爱心", "52", ""}, {"4", "6", "跑车", "1314", "豪华"},
                {"5", "6", "城堡", "5200", "豪华"}, {"6", "101", "PK之星", "99", "PK"},
                {"7", "103", "守护之盾", "520", "守护"}};
        int[] giftColours = {0xF44336, 0xFF9800, 0xE91E63, 0x3F51B5, 0x795548, 0x00BCD4, 0x8BC34A};
        for (int i = 0; i < gifts.length; i++) {
            Store.Gift gift = new Store.Gift();
            gift.id = gifts[i][0];
            gift.cate = gifts[i][1];
            gift.name = gifts[i][2];
            gift.price = Long.parseLong(gifts[i][3]);
            gift.tag = gifts[i][4];
            store.gifts.add(gift);
            store.putFile("img/gift_" + gift.id + ".png", Assets.png(64, 64, giftColours[i]), "image/png");
            store.putFile("gifts/" + gift.id + ".zip", Assets.giftPack(gift.id, giftColours[i]), "application/zip");
        }

        // store goods: vehicles (entrance animations share the gift pack layout) and pretty numbers
        String[][] cars = {{"201", "白马", "3000"}, {"202", "敞篷跑车", "8000"}};
        for (String[] row : cars) {
            Store.Car car = new Store.Car();
            car.id = row[0];
            car.name = row[1];
            car.price = Long.parseLong(row[2]);
            store.carCatalogue.add(car);
            store.putFile("img/gift_" + car.id + ".png", Assets.png(64, 64, 0x607D8B), "image/png");
            store.putFile("gifts/" + car.id + ".zip", Assets.giftPack(car.id, 0x607D8B), "application/zip");
        }
        String[][] numbers = {{"301", "666666", "2000"}, {"302", "888888", "5000"}, {"303", "520520", "1500"}};
        for (String[] row : numbers) {
            Store.Number number = new Store.Number();
            number.id = row[0];
            number.number = row[1];
            number.price = Long.parseLong(row[2]);
            store.numberCatalogue.add(number);
        }

        // lucky wheel prizes (type 1 = giftable gift count, 2 = vehicle days, 4 = nothing)
        String[][] prizes = {{"1", "1", "玫瑰", "5", "40"}, {"1", "2", "棒棒糖", "2", "20"},
                {"2", "201", "白马", "3", "10"}, {"4", "0", "谢谢参与", "0", "30"}};
        for (String[] row : prizes) {
            Store.Prize prize = new Store.Prize();
            prize.type = Integer.parseInt(row[0]);
            prize.giftId = row[1];
            prize.name = row[2];
            prize.duration = row[3];
            prize.probability = row[4];
            store.prizes.add(prize);
        }

        // paid interactions with the anchor
        String[][] plays = {{"1", "唱一首歌", "200", "主播为你唱一首歌"}, {"2", "跳一支舞", "300", "主播为你跳一支舞"},
                {"3", "点名感谢", "50", "主播念出你的名字"}};
        for (String[] row : plays) {
            Store.Play play = new Store.Play();
            play.id = row[0];
            play.title = row[1];
            play.price = Long.parseLong(row[2]);
            play.cont = row[3];
            store.plays.add(play);
        }

        // users: four anchors (two live) and one viewer
        String[][] anchors = {{"13900000001", "小美", "1", "广东,广州"}, {"13900000002", "阿杰", "1", "四川,成都"},
                {"13900000003", "糖糖", "0", "上海"}, {"13900000004", "大鹏", "0", "北京"}};
        for (int i = 0; i < anchors.length; i++) {
            Store.User anchor = store.newUser(anchors[i][0], PASSWORD, anchors[i][1]);
            anchor.gender = i % 2 == 0 ? "0" : "1";
            anchor.province = anchors[i][3];
            anchor.sign = "欢迎来到" + anchor.nickname + "的直播间";
            anchor.applysign = "3";
            anchor.isachor = "2";
            anchor.birthday = (1995 + i) + "-05-20";
            anchor.lastCover = store.base + "/files/img/cover_" + i + ".png";
            anchor.lastTitle = anchor.nickname + "的直播间";
            anchor.lastPlace = anchor.province;
            anchor.covers.add(new String[]{String.valueOf(store.nextId()), anchor.lastCover});
        }
        Store.User viewer = store.newUser(VIEWER_PHONE, PASSWORD, "游客小王");
        viewer.gender = "1";
        viewer.balance = 10000;
        viewer.province = "广东,深圳";
        // buying a nobility or a guard happens on the backend's web pages, so the seed holds one of each
        viewer.guizhuLevel = 1;
        store.set("guard", viewer.id, 1001, true);
        store.set("guard", viewer.id, 1002, true);
        store.follow(viewer.id, 1001);
        store.follow(viewer.id, 1003);
        store.follow(1002, 1001);
        for (int i = 0; i < anchors.length; i++) {
            if ("1".equals(anchors[i][2])) {
                Store.User anchor = store.userByPhone(anchors[i][0]);
                LiveServices.openShow(store, anchor, anchor.lastTitle, anchor.lastCover, false);
            }
        }

        // a few dynamics with comments
        String[][] posts = {{"1001", "今晚八点直播，不见不散！"}, {"1002", "新歌练习中～"}, {"1003", "今天的晚霞真好看"}};
        for (int i = 0; i < posts.length; i++) {
            Store.Dynamic dynamic = new Store.Dynamic();
            dynamic.id = store.nextId();
            dynamic.author = Integer.parseInt(posts[i][0]);
            dynamic.text = posts[i][1];
            dynamic.imgs.add(store.base + "/files/img/cover_" + i + ".png");
            dynamic.time = System.currentTimeMillis() - (posts.length - i) * 3600000L;
            dynamic.address = store.users.get(dynamic.author).province;
            store.dynamics.put(dynamic.id, dynamic);
        }
        Store.Comment comment = new Store.Comment();
        comment.id = store.nextId();
        comment.dynamicId = store.dynamics.keySet().iterator().next();
        comment.author = viewer.id;
        comment.text = "一定来！";
        store.comments.put(comment.id, comment);
        store.reactions.put("d:" + comment.dynamicId + ":" + viewer.id, 1);
    }
}
