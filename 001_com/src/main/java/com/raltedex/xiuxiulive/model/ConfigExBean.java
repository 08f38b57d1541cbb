/*
 * Extends the app config model with three string fields that Gson fills from the JSON keys
 * site_info_phone, admin_jinyan and isTXcloud, each with a plain getter and setter.
 */
package com.raltedex.xiuxiulive.model;

import com.alrovo.lib_model.model.ConfigBean;
import com.google.gson.annotations.SerializedName;

public class ConfigExBean extends ConfigBean
{

    /**
     * The JSON key differs from the field name, so the annotation must stay as written for parsing
     * to fill this field.
     */
    @SerializedName("site_info_phone")
    private String servicePhone;
    @SerializedName("admin_jinyan")
    private String adminJinyan;
    @SerializedName("isTXcloud")
    private String isTXcloud;

    public String getServicePhone()
    {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone)
    {
        this.servicePhone = servicePhone;
    }

    public String getAdminJinyan()
    {
        return adminJinyan;
    }

    public void setAdminJinyan(String adminJinyan)
    {
        this.adminJinyan = adminJinyan;
    }

    public String getIsTXcloud()
    {
        return isTXcloud;
    }

    public void setIsTXcloud(String isTXcloud)
    {
        this.isTXcloud = isTXcloud;
    }
}
