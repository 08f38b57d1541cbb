/*
 * Parses two UserBean lists from the guizhu and guard keys; either list is null when its key is
 * absent.
 */
package com.alrovo.lib_model.model.roomdata;

import com.alrovo.lib_model.model.UserBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 贵族守护VIP席位信息
 */

public class VipSeatListBean {
    @SerializedName("guizhu")
    private List<UserBean> nobilityList;
    @SerializedName("guard")
    private List<UserBean> guardList;

    /**
     * Returns the stored list itself, so a caller's changes show up in this bean.
     */
    public List<UserBean> getGuardList() {
        return guardList;
    }

    public void setGuardList(List<UserBean> guardList) {
        this.guardList = guardList;
    }

    public List<UserBean> getNobilityList() {
        return nobilityList;
    }

    public void setNobilityList(List<UserBean> nobilityList) {
        this.nobilityList = nobilityList;
    }

}
