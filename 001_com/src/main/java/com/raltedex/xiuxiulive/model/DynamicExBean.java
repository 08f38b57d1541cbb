/*
 * Extends the dynamic model with dislike, share and read counts, dislike and collect flags, and
 * two temporary counts, and appends all seven fields to the parcel after the superclass fields.
 * The like count itself is never changed: addTmpPraiseCount and delTmpPraiseCount seed tmpZanCount
 * from getPraiseCount on first use and then adjust only tmpZanCount, so the original value stays
 * available from getPraiseCount.
 */
package com.raltedex.xiuxiulive.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alrovo.lib_model.model.DynamicBean;
import com.google.gson.annotations.SerializedName;

/**
 * 动态实体类
 */
public class DynamicExBean extends DynamicBean
{

    @SerializedName("caicount")
    private String caicount;//被踩数量

    public String getCaicount()
    {
        return caicount;
    }

    public String getSharenum()
    {
        return sharenum;
    }

    public String getReadnum()
    {
        return readnum;
    }

    @SerializedName("sharenum")
    private String sharenum;

    @SerializedName("readnum")
    private String readnum;

    /**
     * Null until the first like change; after that, it and not getPraiseCount is the value the two
     * counters work on.
     */
    private String tmpZanCount;
    private String tmpCommentCount;

    /**
     * The first call stores getPraiseCount minus one in tmpZanCount, e.g. "5" gives "4", and later
     * calls decrement tmpZanCount itself. Neither step goes below zero; if getPraiseCount is "0",
     * tmpZanCount stays null, so the next call reads the original again.
     */
    public void delTmpPraiseCount()
    {
        if (!TextUtils.isEmpty(getPraiseCount()) && TextUtils.isEmpty(tmpZanCount))
        {
            try
            {
                if (Integer.parseInt(getPraiseCount()) > 0)
                    tmpZanCount = String.valueOf(Integer.parseInt(getPraiseCount()) - 1);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (!TextUtils.isEmpty(tmpZanCount))
        {
            try
            {
                if (Integer.parseInt(tmpZanCount) > 0)
                    tmpZanCount = String.valueOf(Integer.parseInt(tmpZanCount) - 1);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirrors delTmpPraiseCount upward: "5" first gives tmpZanCount "6", then "7" on the next
     * call; non-numeric input is logged and leaves the value unchanged.
     */
    public void addTmpPraiseCount()
    {
        if (!TextUtils.isEmpty(getPraiseCount()) && TextUtils.isEmpty(tmpZanCount))
        {
            try
            {
                tmpZanCount = String.valueOf(Integer.parseInt(getPraiseCount()) + 1);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (!TextUtils.isEmpty(tmpZanCount))
        {
            try
            {
                tmpZanCount = String.valueOf(Integer.parseInt(tmpZanCount) + 1);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Increments sharenum in place, e.g. "2" becomes "3"; empty or non-numeric values stay as they
     * were.
     */
    public void addShareNum()
    {
        if (!TextUtils.isEmpty(sharenum))
        {
            try
            {
                sharenum = String.valueOf(Integer.parseInt(sharenum) + 1);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public String getTmpZanCount()
    {
        return tmpZanCount;
    }

    @SerializedName("is_cai")
    private String iscai;
    @SerializedName("is_collect")
    private String iscollect;

    public void setIscai(String iscai)
    {
        this.iscai = iscai;
    }

    /**
     * Like getIscollect, a null or empty flag reads as "0" instead of null.
     */
    public String getIsCai()
    {
        return TextUtils.isEmpty(iscai) ? "0" : iscai;
    }

    public String getIscollect()
    {
        return TextUtils.isEmpty(iscollect) ? "0" : iscollect;
    }

    public void setIscollect(String iscollect)
    {
        this.iscollect = iscollect;
    }

    public String getTmpCommentCount()
    {
        return tmpCommentCount;
    }

    public void setTmpCommentCount(String tmpCommentCount)
    {
        this.tmpCommentCount = tmpCommentCount;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * These seven writes must stay in the same order as the reads in the Parcel constructor, after
     * the superclass fields; a new field must be added at the same spot in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(this.caicount);
        dest.writeString(this.sharenum);
        dest.writeString(this.readnum);
        dest.writeString(this.iscai);
        dest.writeString(this.iscollect);
        dest.writeString(this.tmpZanCount);
        dest.writeString(this.tmpCommentCount);
    }

    public DynamicExBean()
    {
    }

    protected DynamicExBean(Parcel in)
    {
        super(in);
        this.caicount = in.readString();
        this.sharenum = in.readString();
        this.readnum = in.readString();
        this.iscai = in.readString();
        this.iscollect = in.readString();
        this.tmpZanCount = in.readString();
        this.tmpCommentCount = in.readString();
    }

    public static final Parcelable.Creator<DynamicExBean> CREATOR = new Parcelable.Creator<DynamicExBean>()
    {
        @Override
        public DynamicExBean createFromParcel(Parcel source)
        {
            return new DynamicExBean(source);
        }

        @Override
        public DynamicExBean[] newArray(int size)
        {
            return new DynamicExBean[size];
        }
    };
}
