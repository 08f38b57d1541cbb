/*
 * Holds one interest entry from JSON with its id, name and deletion flag as strings; the
 * annotation maps the JSON key interestsname onto the name field.
 */
package com.raltedex.xiuxiulive.model;

import com.google.gson.annotations.SerializedName;

public class InterestListBean
{

    @SerializedName("id")
    private String id;
    @SerializedName("interestsname")
    private String insteretsname;
    /**
     * Kept as the raw string from the server; no parsing is done here.
     */
    @SerializedName("isdeleted")
    private String isdeleted;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getInsteretsname()
    {
        return insteretsname;
    }

    public void setInsteretsname(String insteretsname)
    {
        this.insteretsname = insteretsname;
    }

    public String getIsdeleted()
    {
        return isdeleted;
    }

    public void setIsdeleted(String isdeleted)
    {
        this.isdeleted = isdeleted;
    }
}
