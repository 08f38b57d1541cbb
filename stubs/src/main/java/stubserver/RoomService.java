package stubserver;

// Part of the replacement server (see ReplacementServer): the live-room service under
// /weapp/live_room/ that anchors log in to and link-mic uses (IRoomApi). code 0 = success.

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

final class RoomService {
    private final Store mStore;
    /** room-service token -> userID. */
    private final Map<String, String> mTokens = new HashMap<>();

    RoomService(Store store) {
        mStore = store;
    }

    String handle(String action, HttpUrl url) {
        String userId = url == null ? null : url.queryParameter("userID");
        switch (action) {
            case "login": {
                String sig = url == null ? null : url.queryParameter("userSig");
                if (userId == null || userId.isEmpty() || sig == null || sig.isEmpty()) {
                    return Json.toJson(Json.o("code", 1, "message", "缺少 userID 或 userSig"));
                }
                String token = "rs" + Long.toHexString(Store.RANDOM.nextLong());
                mTokens.put(token, userId);
                return Json.toJson(Json.o("code", 0, "message", "", "userID", userId, "token", token));
            }
            case "get_push_url": {
                if (!known(url, userId)) {
                    return Json.toJson(Json.o("code", 2, "message", "token 无效"));
                }
                String push = "rtmp://" + mStore.host() + "/live/link_" + userId + "_" + Long.toHexString(System.currentTimeMillis());
                return Json.toJson(Json.o("code", 0, "message", "", "pushURL", push));
            }
            case "merge_stream": {
                if (!known(url, userId)) {
                    return Json.toJson(Json.o("code", 2, "message", "token 无效"));
                }
                return Json.toJson(Json.o("code", 0, "message", "", "result", Json.o("code", 0, "message", "")));
            }
            case "exit_room":
            case "delete_pusher":
                return Json.toJson(Json.o("code", 0, "message", ""));
            default:
                return Json.toJson(Json.o("code", 404, "message", "未知接口: " + action));
        }
    }

    private boolean known(HttpUrl url, String userId) {
        String token = url == null ? null : url.queryParameter("token");
        return token != null && userId != null && userId.equals(mTokens.get(token));
    }
}
