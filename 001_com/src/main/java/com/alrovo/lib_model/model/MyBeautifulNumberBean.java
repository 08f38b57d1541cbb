/*
 * Extends BeautifulNumberBean with a validity date read from vailddate and a selection flag from
 * is_choose, which callers can reset through setIsChoose.
 */
package com.alrovo.lib_model.model;

import com.google.gson.annotations.SerializedName;

public class MyBeautifulNumberBean extends BeautifulNumberBean{

    @SerializedName("vailddate")
    private String time;
    @SerializedName("is_choose")
    private String isChoose;

    public String getTime() {
        return time;
    }

    public String getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(String isChoose) {
        this.isChoose = isChoose;
    }
}
