/*
 * Gson bean for end-of-live totals, the charm added and the fans added; both getters substitute
 * "0" for a null or empty value.
 */
package com.alrovo.lib_model.model.roomdata;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class LiveFinishBean {
    @SerializedName("point")
    private String addCharmNumber;
    @SerializedName("favnum")
    private String addFansNumber;

    /**
     * For example, a missing "favnum" and an empty one both give "0", while "12" is returned
     * unchanged; no check is made that the value is numeric.
     */
    public String getAddFansNumber() {
        if (TextUtils.isEmpty(addFansNumber)) {
            return "0";
        }
        return addFansNumber;
    }

    public String getAddCharmNumber() {
        if (TextUtils.isEmpty(addCharmNumber)) {
            return "0";
        }
        return addCharmNumber;
    }
}
