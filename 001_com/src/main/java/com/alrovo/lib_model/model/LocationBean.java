package com.alrovo.lib_model.model;

import com.google.gson.annotations.SerializedName;

/**
 * A province or a city of the location lists.
 */
public class LocationBean {

    @SerializedName("id")
    private String locationId;
    @SerializedName("name")
    private String nameChs;

    public String getLocationId() {
        return locationId;
    }

    public String getNameChs() {
        return nameChs;
    }
}
