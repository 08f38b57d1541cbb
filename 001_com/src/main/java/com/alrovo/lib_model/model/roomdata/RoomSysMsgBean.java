/*
 * Reads one notice string from JSON under either the tip key or the msg key.
 */
package com.alrovo.lib_model.model.roomdata;

import com.google.gson.annotations.SerializedName;

public class RoomSysMsgBean {
    @SerializedName(value = "tip", alternate = {"msg"})
    private String tip;


    public String getTip() {
        return tip;
    }
}
