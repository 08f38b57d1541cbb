package com.raltedex.xiuxiulive.model;

import com.alrovo.lib_model.model.PersonalHomePageBean;
import com.google.gson.annotations.SerializedName;

public class PersonalHomePageExBean extends PersonalHomePageBean
{

    /**
     * "12" is a super admin.
     */
    @SerializedName("usertype")
    private String usertype;

    /**
     * Noble level as a number string; above 0 means noble.
     */
    @SerializedName("guizhu_level")
    private String guizhuLevel;

    public String getUsertype()
    {
        return usertype;
    }

    public String getGuizhuLevel()
    {
        return guizhuLevel;
    }
}
