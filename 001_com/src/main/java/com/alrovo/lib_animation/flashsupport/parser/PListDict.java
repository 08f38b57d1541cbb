package com.alrovo.lib_animation.flashsupport.parser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A plist dict in file order. A getter returns null (false for getBool) when the key is missing
 * or holds another kind of value.
 */
public class PListDict {

    private final Map<String, Object> mValues = new LinkedHashMap<>();

    void put(String key, Object value) {
        mValues.put(key, value);
    }

    public PListArray getPListArray(String key) {
        Object value = mValues.get(key);
        return value instanceof PListArray ? (PListArray) value : null;
    }

    /**
     * Numbers and booleans are given in their text form.
     */
    public String getString(String key) {
        Object value = mValues.get(key);
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        return null;
    }

    public boolean getBool(String key) {
        Object value = mValues.get(key);
        return value instanceof Boolean && (Boolean) value;
    }
}
