package stubserver;

// Part of the replacement server (see ReplacementServer): login and account services
// (ICommonApi, IUserApi). No SMS is sent: the code is generated, kept per phone and readable through
// ReplacementServer.lastSmsCode(phone).

import java.util.Base64;

final class AccountServices {
    /** The characters of a captcha code (no 0/O or 1/I, which look alike). */
    private static final String CODE_CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";

    private AccountServices() {
    }

    static void register(final ReplacementServer server) {
        final Store store = server.mStore;

        server.route("App.Login.Login", r -> {
            Store.User user = store.userByPhone(r.str("username"));
            if (user == null) {
                return Reply.err(455, "账号不存在");
            }
            if (user.password.isEmpty() || !user.password.equals(r.str("password"))) {
                return Reply.err(400, "密码错误");
            }
            user.deviceToken = r.str("device_token");
            return Reply.ok(store.personalJson(user, store.newToken(user)), "登录成功");
        });

        server.route("App.Login.Wechatlogin", r -> {
            String unionid = r.str("unionid");
            if (unionid.isEmpty()) {
                return Reply.err(400, "微信授权失败");
            }
            Store.User user = null;
            for (Store.User candidate : store.users.values()) {
                if (unionid.equals(candidate.unionid)) {
                    user = candidate;
                }
            }
            if (user == null) {
                user = store.newUser("", "", r.str("nickname"));
                user.unionid = unionid;
                user.wxNickname = r.str("nickname");
                user.bindWechat = true;
                user.gender = "1".equals(r.str("sex")) ? "1" : "0";
                if (!r.str("headimgurl").isEmpty()) {
                    user.avatar = r.str("headimgurl");
                }
            }
            user.deviceToken = r.str("device_token");
            return Reply.ok(store.personalJson(user, store.newToken(user)), "登录成功");
        });

        server.route("App.Login.Smssend", r -> {
            String phone = r.str("phone");
            if (!phone.matches("1\\d{10}")) {
                return Reply.err(400, "手机号格式不正确");
            }
            Store.User owner = store.userByPhone(phone);
            if ("1".equals(r.str("type")) && owner != null) {
                return Reply.err(400, "该手机号已注册");
            }
            String code = String.valueOf(100000 + Store.RANDOM.nextInt(900000));
            store.smsCodes.put(phone, code);
            return Reply.status(true, "验证码已发送");
        });

        server.route("App.Login.Resetpass", r -> {
            String phone = r.str("phone");
            Store.User user = store.userByPhone(phone);
            if (user == null) {
                return Reply.err(455, "账号不存在");
            }
            checkCode(store, phone, r.str("code"));
            if (r.str("password").length() < 6) {
                return Reply.err(400, "密码至少6位");
            }
            user.password = r.str("password");
            return Reply.status(true, "密码修改成功");
        });

        server.route("App.Login.Register", r -> {
            String phone = r.str("phone");
            if (!phone.matches("1\\d{10}")) {
                return Reply.err(400, "手机号格式不正确");
            }
            if (store.userByPhone(phone) != null) {
                return Reply.err(400, "该手机号已注册");
            }
            if (r.str("password").length() < 6) {
                return Reply.err(400, "密码至少6位");
            }
            checkCode(store, phone, r.str("code"));
            Store.User user = store.newUser(phone, r.str("password"), null);
            user.interests = r.str("interests");
            return Reply.ok(store.personalJson(user, store.newToken(user)), "注册成功");
        });

        // A fresh code per request, drawn into the picture and kept nowhere: no service takes one back.
        server.route("App.Login.Imgcode", r -> {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                code.append(CODE_CHARS.charAt(Store.RANDOM.nextInt(CODE_CHARS.length())));
            }
            return Reply.ok(Json.o("img", Base64.getEncoder().encodeToString(Assets.codePng(code.toString(), 100, 40))));
        });

        server.route("App.User.Bindphone", r -> {
            Store.User user = r.needUser();
            if ("0".equals(r.str("type"))) {
                String unionid = r.str("unionid");
                for (Store.User other : store.users.values()) {
                    if (other != user && unionid.equals(other.unionid)) {
                        return Reply.status(false, "该微信已绑定其他账号");
                    }
                }
                user.unionid = unionid;
                user.wxNickname = r.str("nickname");
                user.bindWechat = true;
                return Reply.status(true, user.wxNickname);
            }
            String phone = r.str("phone");
            Store.User owner = store.userByPhone(phone);
            if (owner != null && owner != user) {
                return Reply.status(false, "该手机号已绑定其他账号");
            }
            if (!takeCode(store, phone, r.str("phonecode"))) {
                return Reply.status(false, "验证码错误");
            }
            user.phone = phone;
            return Reply.status(true, "绑定成功");
        });

        server.route("App.User.oldphonecheck", r -> {
            Store.User user = r.needUser();
            if (!user.phone.equals(r.str("phone"))) {
                return Reply.err(400, "不是当前绑定的手机号");
            }
            checkCode(store, user.phone, r.str("yzm"));
            user.oldPhoneChecked = true;
            return Reply.status(true, "验证成功");
        });

        server.route("App.User.newphonecheck", r -> {
            Store.User user = r.needUser();
            if (!user.oldPhoneChecked) {
                return Reply.err(400, "请先验证原手机号");
            }
            String phone = r.str("phone");
            Store.User owner = store.userByPhone(phone);
            if (owner != null && owner != user) {
                return Reply.err(400, "该手机号已绑定其他账号");
            }
            checkCode(store, phone, r.str("yzm"));
            user.phone = phone;
            user.oldPhoneChecked = false;
            return Reply.status(true, "手机号更换成功");
        });

        server.route("App.User.LoginOut", r -> {
            r.needUser();
            store.tokens.remove(r.token);
            return Reply.status(true, "已退出登录");
        });
    }

    /** Checks and consumes the SMS code of the phone; a wrong code answers 400. */
    static void checkCode(Store store, String phone, String code) {
        if (!takeCode(store, phone, code)) {
            throw new Reply.Fail(400, "验证码错误");
        }
    }

    /** Consumes the SMS code of the phone when it matches; tells whether it did. */
    static boolean takeCode(Store store, String phone, String code) {
        String expected = store.smsCodes.get(phone);
        if (expected == null || !expected.equals(code)) {
            return false;
        }
        store.smsCodes.remove(phone);
        return true;
    }
}
