/*
 * Gson model of one banner entry, holding its id, link, picture path, title and how its link
 * should open. It is Parcelable so banners can be carried in Intents or Bundles. The two constants
 * name the openWay values that the app_open key may hold.
 */
package com.alrovo.lib_model.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BannerBean implements Parcelable{

    /**
     * Named values for the openWay field: "webview" and "browser".
     */
    public static final String OPEN_WAY_WEB = "webview";
    public static final String OPEN_WAY_BROWSER = "browser";

    private String id;

    private String url;
    @SerializedName("picSrc")
    private String imgPath;
    private String title;
    @SerializedName("app_open")
    private String openWay;

    public String getOpenWay() {
        return openWay;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getImgPath() {
        return imgPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.url);
        dest.writeString(this.imgPath);
        dest.writeString(this.title);
        dest.writeString(this.openWay);
    }

    public BannerBean() {
    }

    protected BannerBean(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
        this.imgPath = in.readString();
        this.title = in.readString();
        this.openWay = in.readString();
    }

    public static final Creator<BannerBean> CREATOR = new Creator<BannerBean>() {
        @Override
        public BannerBean createFromParcel(Parcel source) {
            return new BannerBean(source);
        }

        @Override
        public BannerBean[] newArray(int size) {
            return new BannerBean[size];
        }
    };
}
