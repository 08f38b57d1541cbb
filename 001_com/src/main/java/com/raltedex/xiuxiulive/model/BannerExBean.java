/*
 * Extends the banner model with a position string read from the JSON key "position" and carries it
 * through Android parceling by appending it after the fields the superclass writes.
 */
package com.raltedex.xiuxiulive.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrovo.lib_model.model.BannerBean;
import com.google.gson.annotations.SerializedName;

public class BannerExBean extends BannerBean
{

    @SerializedName("position")
    private String position;

    public String getPosition()
    {
        return position;
    }

    public void setPosition(String position)
    {
        this.position = position;
    }

    protected BannerExBean(Parcel in)
    {
        super(in);
        // Must be read after super(in) because writeToParcel appends it after the superclass
        // fields; changing either order misreads the parcel.
        position = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(position);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Lets Android rebuild a BannerExBean from a parcel through the constructor above.
     */
    public static final Parcelable.Creator<BannerExBean> CREATOR = new Parcelable.Creator<BannerExBean>()
    {
        @Override
        public BannerExBean createFromParcel(Parcel in)
        {
            return new BannerExBean(in);
        }

        @Override
        public BannerExBean[] newArray(int size)
        {
            return new BannerExBean[size];
        }
    };

    public BannerExBean()
    {
    }

}
