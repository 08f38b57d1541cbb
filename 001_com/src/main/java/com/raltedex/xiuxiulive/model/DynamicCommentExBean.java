/*
 * Extends the dynamic comment model with like and dislike counts and flags, follow state, image
 * lists and a video address, all parsed by Gson as strings or string lists. Flag getters turn an
 * empty value into "0", and addZanCount and delZanCount change the like count string in place.
 */
package com.raltedex.xiuxiulive.model;

import android.text.TextUtils;

import com.alrovo.lib_model.model.DynamicCommentBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 动态评论实体类
 */
public class DynamicCommentExBean extends DynamicCommentBean implements Serializable
{

    @SerializedName("livephotoid")
    private String livephotoId;

    public String getLivephotoId()
    {
        return livephotoId;
    }

    @SerializedName("is_zan")
    private String isZan;

    public String getZan()
    {
        return zan;
    }

    public String getCai()
    {
        return cai;
    }

    public String getCommentcount()
    {
        return commentcount;
    }

    @SerializedName("zan")
    private String zan;

    @SerializedName("cai")
    private String cai;

    @SerializedName("commentcount")
    private String commentcount;

    public void setIsZan(String isZan)
    {
        this.isZan = isZan;
    }

    public String getIsZan()
    {
        // A null or empty value reads as "0", so callers never get null for this flag.
        return TextUtils.isEmpty(isZan) ? "0" : isZan;
    }

    @SerializedName("is_cai")
    private String isCai;

    public void setIsCai(String isCai)
    {
        this.isCai = isCai;
    }

    public String getIsCai()
    {
        return TextUtils.isEmpty(isCai) ? "0" : isCai;
    }

    /**
     * Increments the like count held as a string, e.g. "7" becomes "8"; a null or empty count
     * stays unchanged, and a non-numeric one is left as is after the exception is logged.
     */
    public void addZanCount()
    {
        if (!TextUtils.isEmpty(zan))
        {
            try
            {
                zan = String.valueOf(Integer.parseInt(zan) + 1);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * Decrements the like count but never below zero: "3" becomes "2" and "0" stays "0"; empty or
     * non-numeric values are left unchanged.
     */
    public void delZanCount()
    {
        if (!TextUtils.isEmpty(zan))
        {
            try
            {
                if (Integer.parseInt(zan) > 0)
                    zan = String.valueOf(Integer.parseInt(zan) - 1);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @SerializedName("isfav")
    private String isFans;

    public void setIsFans(String isFans)
    {
        this.isFans = isFans;
    }

    /**
     * 是否关注
     */
    public boolean isAttention()
    {
        // True only when isfav is exactly "1"; null, empty or any other value means not following.
        return !TextUtils.isEmpty(isFans) ? isFans.equals("1") : false;
    }

    private List<String> imgs;
    private List<String> imgs_thumb;

    @SerializedName("video_address")
    private String videoAddress;

    public List<String> getImgs()
    {
        return imgs;
    }

    public List<String> getImgs_thumb()
    {
        return imgs_thumb;
    }

    public String getVideoAddress()
    {
        return videoAddress;
    }
}
