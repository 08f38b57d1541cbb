package com.raltedex.xiuxiulive.model;

import com.alrovo.lib_model.model.HomeUserBean;
import com.google.gson.annotations.SerializedName;

public class HomeUserExBean extends HomeUserBean
{

    /**
     * Place in the anchors' month rank; 1 to 10 show a badge, 0 none.
     */
    @SerializedName("seq")
    private int seq;

    /**
     * PK rank badge: 1 gold, 2 silver, 3 bronze, 0 none.
     */
    @SerializedName("pknumber")
    private int pkNumber;

    public int getSeq()
    {
        return seq;
    }

    public int getPkNumber()
    {
        return pkNumber;
    }
}
