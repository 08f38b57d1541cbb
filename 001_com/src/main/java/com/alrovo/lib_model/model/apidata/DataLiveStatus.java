/*
 * Gson bean with two integer flags; each boolean getter is true only when its flag equals 1, so a
 * missing key reads as false.
 */
package com.alrovo.lib_model.model.apidata;

import com.google.gson.annotations.SerializedName;

public class DataLiveStatus {
    @SerializedName("istart")
    private int isLiving;
    @SerializedName("ispass")
    private int isPsw;

    public boolean isLiving() {
        return isLiving == 1;
    }

    public boolean isHavePsw() {
        return isPsw == 1;
    }
}
