package com.alrovo.lib_model.model.roomservicedata;

/**
 * Answer of the live-room service get_push_url call: code 0 means done, pushURL is where the
 * anchor pushes during the link.
 */
public class RoomCreateBean {

    private int code;
    private String pushURL;

    public int getCode() {
        return code;
    }

    public String getPushURL() {
        return pushURL;
    }
}
