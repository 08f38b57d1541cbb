package stubserver;

// Part of the replacement server (see ReplacementServer): a plain stand-in for WeChat's sign-in
// service (GET /sns/oauth2/access_token, /sns/oauth2/refresh_token, /sns/userinfo), which the app's
// setting wx_oauth_url points at. A code comes from the test hook wechatCode(nickname), as the
// WeChat app would hand one to the app; it is good for one exchange.

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

final class WechatSignIn {
    static final String PATH = "/sns/";

    /** code / refresh token / access token -> the WeChat identity {openid, unionid, nickname}. */
    private final Map<String, String[]> mCodes = new HashMap<>();
    private final Map<String, String[]> mRefreshTokens = new HashMap<>();
    private final Map<String, String[]> mAccessTokens = new HashMap<>();

    String newCode(String nickname) {
        String id = Integer.toHexString(Store.RANDOM.nextInt());
        String code = "code" + id;
        mCodes.put(code, new String[]{"openid" + id, "unionid" + id, nickname});
        return code;
    }

    /** The JSON answer for the path below /sns/. */
    String handle(String path, HttpUrl url) {
        String[] who;
        switch (path) {
            case "oauth2/access_token":
                who = mCodes.remove(url.queryParameter("code"));
                return who == null ? error(40029, "invalid code") : tokens(who);
            case "oauth2/refresh_token":
                who = mRefreshTokens.get(url.queryParameter("refresh_token"));
                return who == null ? error(40030, "invalid refresh_token") : tokens(who);
            case "userinfo":
                who = mAccessTokens.get(url.queryParameter("access_token"));
                if (who == null || !who[0].equals(url.queryParameter("openid"))) {
                    return error(40001, "invalid credential, access_token is invalid");
                }
                return Json.toJson(Json.o("openid", who[0], "nickname", who[2], "sex", 1,
                        "headimgurl", "", "unionid", who[1]));
            default:
                return error(40066, "invalid url");
        }
    }

    private String tokens(String[] who) {
        String access = "at" + Integer.toHexString(Store.RANDOM.nextInt());
        String refresh = "rt" + Integer.toHexString(Store.RANDOM.nextInt());
        mAccessTokens.put(access, who);
        mRefreshTokens.put(refresh, who);
        return Json.toJson(Json.o("access_token", access, "expires_in", 7200, "refresh_token", refresh,
                "openid", who[0], "scope", "snsapi_userinfo", "unionid", who[1]));
    }

    private static String error(int code, String message) {
        return Json.toJson(Json.o("errcode", code, "errmsg", message));
    }
}
