/*
 * Extends VehicleBean with a validity date from vailddate and an active flag, exposed as isUsed,
 * which callers can change through setIsUsed.
 */
package com.alrovo.lib_model.model;

import com.google.gson.annotations.SerializedName;

public class MyVehicleBean extends VehicleBean {

    @SerializedName("vailddate")
    private String time;
    @SerializedName("active")
    private String isUsed;

    public String getTime() {
        return time;
    }

    public String getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(String isUsed) {
        this.isUsed = isUsed;
    }
}
