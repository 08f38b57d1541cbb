/*
 * Gson model of one special number entry, holding its id, number, price and in-use flag as strings
 * exactly as sent. MyBeautifulNumberBean extends it with a date and a selection flag.
 */
package com.alrovo.lib_model.model;

import com.google.gson.annotations.SerializedName;

public class BeautifulNumberBean {

    @SerializedName("number")
    private String number;
    @SerializedName("isused")
    private String isUsed;
    @SerializedName("price")
    private String price;
    @SerializedName("id")
    private String id;

    public String getNumber() {
        return number;
    }

    public String getPrice() {
        return price;
    }

    public String getIsUsed() {
        return isUsed;
    }

    public String getId() {
        return id;
    }
}
