package stubserver;

// Part of the replacement server (see ReplacementServer): small helpers to build JSON answers.

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds JSON objects as ordered maps, which Gson writes as they are.
 */
final class Json {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /**
     * An object from key/value pairs: o("a", 1, "b", "x"). Null values are left out.
     */
    static Map<String, Object> o(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                map.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
            }
        }
        return map;
    }

    static List<Object> list() {
        return new ArrayList<>();
    }

    /**
     * {"list":[...]} – the DataListBean shape.
     */
    static Map<String, Object> listOf(List<?> items) {
        return o("list", items);
    }

    static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
