package stubserver;

// Part of the replacement server (see ReplacementServer): the answer envelope.

import java.util.Map;

/**
 * The envelope {"code":..,"msg":..,"data":..} every backend service answers with (always HTTP 200).
 * A non-200 code carries no data: the client drops it anyway and toasts msg.
 */
final class Reply {
    final int code;
    final String msg;
    final Object data;

    private Reply(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    static Reply ok(Object data, String msg) {
        return new Reply(200, msg == null ? "成功" : msg, data);
    }

    static Reply ok(Object data) {
        return ok(data, "成功");
    }

    static Reply err(int code, String msg) {
        return new Reply(code, msg, null);
    }

    /**
     * A BuyStatusBean answer: {"status":"1"|"0","msg":...} followed by any extra key/value pairs;
     * the top-level msg says the same.
     */
    static Reply status(boolean applied, String msg, Object... extra) {
        Map<String, Object> data = Json.o("status", applied ? "1" : "0", "msg", msg);
        data.putAll(Json.o(extra));
        return ok(data, msg);
    }

    Map<String, Object> toMap() {
        return Json.o("code", code, "msg", msg, "data", data);
    }

    /**
     * Thrown by a service to answer with an error code at once.
     */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
