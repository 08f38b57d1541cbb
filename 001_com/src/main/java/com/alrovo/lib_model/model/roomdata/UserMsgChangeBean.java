package com.alrovo.lib_model.model.roomdata;

/**
 * "upuser" room message: key is the JSON key of the own join message field that changed, value
 * its new value.
 */
public class UserMsgChangeBean {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
