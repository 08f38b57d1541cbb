/*
 * Gson model of an app update check, holding the target version, update notes, download address
 * and a status string that decides whether the update is forced.
 */
package com.alrovo.lib_model.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class AppUpdateBean {

    @SerializedName("version")
    private String version;
    @SerializedName("desc")
    private String updateMsg;
    @SerializedName("url")
    private String url;
    @SerializedName("status")
    private String isForce;

    /**
     * Only the exact status "2" counts as forced; null, empty or any other value gives false.
     */
    public boolean isForceUpdate(){
        return !TextUtils.isEmpty(isForce) && isForce.equals("2");
    }

    public String getVersion() {
        return version;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public String getUrl() {
        return url;
    }
}
