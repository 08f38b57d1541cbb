/*
 * Carries two paired scores parsed from JSON: mainponit with mainuserid for one side, and
 * fromponit with fromuserid for the other. All four are strings, so comparing the scores needs
 * parsing first, and a missing key leaves its field null.
 */
package com.alrovo.lib_model.model.roomdata;

import com.google.gson.annotations.SerializedName;

public class PkValueBean {

    @SerializedName("mainponit")
    private String mainPonit;
    @SerializedName("fromponit")
    private String fromPonit;
    @SerializedName("mainuserid")
    private String mainUserId;
    @SerializedName("fromuserid")
    private String fromUserId;

    public String getMainPonit() {
        return mainPonit;
    }

    public void setMainPonit(String mainPonit) {
        this.mainPonit = mainPonit;
    }

    public String getFromPonit() {
        return fromPonit;
    }

    public void setFromPonit(String fromPonit) {
        this.fromPonit = fromPonit;
    }

    public String getMainUserId() {
        return mainUserId;
    }

    public void setMainUserId(String mainUserId) {
        this.mainUserId = mainUserId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

}
