/*
 * Gson bean for a charm change, holding a room number and a charm value read from the key "ponit";
 * both stay strings.
 */
package com.alrovo.lib_model.model.roomdata;

import com.google.gson.annotations.SerializedName;

public class AnchorCharmChangeBean {
    @SerializedName(value = "roomnumber")
    private String roomNumber;
    @SerializedName(value = "ponit")
    private String charmValue;

    public String getRoomNumber() {
        return roomNumber;
    }

    public String getCharmValue() {
        return charmValue;
    }
}
