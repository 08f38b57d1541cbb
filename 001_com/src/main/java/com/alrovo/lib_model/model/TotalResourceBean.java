/*
 * Top-level resource JSON holding the system icon section under "sys" and the gift section under
 * "gift"; either getter returns null when its key is missing.
 */
package com.alrovo.lib_model.model;

import com.google.gson.annotations.SerializedName;

public class TotalResourceBean {

    @SerializedName(value = "sys")
    private SysResourceBean sysResourceBean;

    @SerializedName(value = "gift")
    private GiftResourceBean giftResourceBean;

    public GiftResourceBean getGiftResourceBean() {
        return giftResourceBean;
    }

    public SysResourceBean getSysResourceBean() {
        return sysResourceBean;
    }
}
