/*
 * Describes one downloadable resource package, holding its address, version, file name and a
 * resource name. Gson fills it from JSON, and it can pass between Android components as a
 * Parcelable. Its fields are written to and read from the Parcel in one fixed order.
 */
package com.alrovo.lib_model.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppResourceBean implements Parcelable {

    /**
     * Has no SerializedName, so Gson maps it from a JSON key of the same name; the setter lets
     * callers assign it when the JSON lacks it.
     */
    private String resourceName;

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    @SerializedName("package")
    private String url;
    @SerializedName("v")
    private String version;
    @SerializedName("name")
    private String fileName;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes url, version, fileName, resourceName in that order. Parcel values are read back
        // by position, so the protected constructor must read the same order, and a new field must
        // be added at the same place in both.
        dest.writeString(this.url);
        dest.writeString(this.version);
        dest.writeString(this.fileName);
        dest.writeString(this.resourceName);
    }

    public AppResourceBean() {
    }

    protected AppResourceBean(Parcel in) {
        this.url = in.readString();
        this.version = in.readString();
        this.fileName = in.readString();
        this.resourceName=in.readString();
    }

    /**
     * Creator the Android framework uses to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<AppResourceBean> CREATOR = new Parcelable.Creator<AppResourceBean>() {
        @Override
        public AppResourceBean createFromParcel(Parcel source) {
            return new AppResourceBean(source);
        }

        @Override
        public AppResourceBean[] newArray(int size) {
            return new AppResourceBean[size];
        }
    };
}
