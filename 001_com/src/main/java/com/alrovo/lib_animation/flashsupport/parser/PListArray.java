package com.alrovo.lib_animation.flashsupport.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * A plist array. getPListDict returns null for an element that is not a dict.
 */
public class PListArray {

    private final List<Object> mValues = new ArrayList<>();

    void add(Object value) {
        mValues.add(value);
    }

    public int size() {
        return mValues.size();
    }

    public PListDict getPListDict(int index) {
        Object value = mValues.get(index);
        return value instanceof PListDict ? (PListDict) value : null;
    }
}
