/*
 * Gson model of a gift resource manifest, holding a version, an update time, a main package
 * address and a list of individual packages, each an AppResourceBean. It is Parcelable. The nested
 * list goes through AppResourceBean's own Parcel code.
 */
package com.alrovo.lib_model.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftResourceBean implements Parcelable {

    @SerializedName("v")
    private String version;
    @SerializedName("updatetime")
    private String updateTime;
    @SerializedName("mainpackage")
    private String url;

    /**
     * Filled from the JSON array packages; it stays null when that key is absent.
     */
    @SerializedName("packages")
    private List<AppResourceBean> mResourceBeans;

    public String getVersion() {
        return version;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public List<AppResourceBean> getResourceBeans() {
        return mResourceBeans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.version);
        dest.writeString(this.updateTime);
        dest.writeString(this.url);
        // writeTypedList calls each element's writeToParcel, and the constructor rebuilds the
        // elements with AppResourceBean.CREATOR. Both this class and AppResourceBean must keep
        // their write and read orders matched.
        dest.writeTypedList(this.mResourceBeans);
    }

    public GiftResourceBean() {
    }

    protected GiftResourceBean(Parcel in) {
        this.version = in.readString();
        this.updateTime = in.readString();
        this.url = in.readString();
        this.mResourceBeans = in.createTypedArrayList(AppResourceBean.CREATOR);
    }

    public static final Parcelable.Creator<GiftResourceBean> CREATOR = new Parcelable.Creator<GiftResourceBean>() {
        @Override
        public GiftResourceBean createFromParcel(Parcel source) {
            return new GiftResourceBean(source);
        }

        @Override
        public GiftResourceBean[] newArray(int size) {
            return new GiftResourceBean[size];
        }
    };
}
