/*
 * Groups the system icon resources found under the "sys" key of TotalResourceBean, one
 * AppResourceBean per badge kind: level, guard, room admin, fan and nobility. Gson leaves a field
 * null when its key is absent, so each getter may return null.
 */
package com.alrovo.lib_model.model;

import com.google.gson.annotations.SerializedName;

public class SysResourceBean {

    @SerializedName(value = "level_icon") // 等级标识
    private AppResourceBean gradeResourceBean;
    @SerializedName(value = "guard_icon") // 守护标识
    private AppResourceBean guardResourceBean;
    @SerializedName(value = "admin_icon") // 房管标识
    private AppResourceBean adminResourceBean;
    @SerializedName(value = "fav_icon") // 粉丝标识
    private AppResourceBean fansResourceBean;
    @SerializedName(value = "guizhu_icon") // 贵族标识
    private AppResourceBean nobilityResourceBean;

    public AppResourceBean getGradeResourceBean() {
        return gradeResourceBean;
    }

    public AppResourceBean getGuardResourceBean() {
        return guardResourceBean;
    }

    public AppResourceBean getAdminResourceBean() {
        return adminResourceBean;
    }

    public AppResourceBean getFansResourceBean() {
        return fansResourceBean;
    }

    public AppResourceBean getNobilityResourceBean() {
        return nobilityResourceBean;
    }
}
