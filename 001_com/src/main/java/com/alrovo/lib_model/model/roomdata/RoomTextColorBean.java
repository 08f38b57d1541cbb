package com.alrovo.lib_model.model.roomdata;

/**
 * A coloured span in a chat or barrage text: colour "#RRGGBB", start and length as number strings.
 */
public class RoomTextColorBean {

    private String color;
    private String start;
    private String length;

    public String getColor() {
        return color;
    }

    public String getStart() {
        return start;
    }

    public String getLength() {
        return length;
    }
}
