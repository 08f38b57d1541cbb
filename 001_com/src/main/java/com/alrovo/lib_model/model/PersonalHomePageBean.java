/*
 * Holds a user's home-page profile parsed from JSON by Gson, extending UserBean with follow state,
 * charm and contribution values, live state and a list of show entries. Getters for birthday,
 * location, emotion and job replace an empty value with "保密", while the remaining getters return
 * the raw string, which may be null. Of these fields only isAttention has a setter, so the follow
 * state can be updated after parsing.
 */
package com.alrovo.lib_model.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PersonalHomePageBean extends UserBean {

    @SerializedName("isfav")
    private String isAttention;
    @SerializedName("totalpoint")
    private String charmValue;
    @SerializedName("totalcost")
    private String contributionValue;
    @SerializedName("showcover")
    private String showImg;
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("province")
    private String location;
    @SerializedName("emotion")
    private String emotion;
    @SerializedName("isachor")
    private String isachor;
    @SerializedName("isshow")
    private String isLiving;
    @SerializedName("job")
    private String job;
    /**
     * Gson leaves this null when the show_list key is absent, so check it before iterating.
     */
    @SerializedName("show_list")
    private List<showListBean> showList;

    public String getBirthday() {
        if (TextUtils.isEmpty(birthday)) {
            return "保密";
        }
        return birthday;
    }

    public String getLocation() {
        if (TextUtils.isEmpty(location)) {
            return "保密";
        }
        return location;
    }

    public String getContributionValue() {
        return contributionValue;
    }

    public String getEmotion() {
        if (TextUtils.isEmpty(emotion)) {
            return "保密";
        }
        return emotion;
    }

    public String getIsachor() {
        return isachor;
    }

    public String getJob() {
        if (TextUtils.isEmpty(job)) {
            return "保密";
        }
        return job;
    }

    public String getShowImg() {
        return showImg;
    }


    public String getCharmValue() {
        return charmValue;
    }

    public String getIsLiving() {
        return isLiving;
    }

    public List<showListBean> getShowList() {
        return showList;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    /**
     * One show entry holding a path and an id, made Parcelable so Android can write it to a
     * Parcel, as an Intent or Bundle requires.
     */
    public static class showListBean implements Parcelable {
        private String path;
        private String id;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * No file descriptors are written, so this returns 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes path then id; the Parcel constructor must read them back in this same order, or
         * the two values swap.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.path);
            dest.writeString(this.id);
        }

        public showListBean() {
        }

        /**
         * Reads the fields in the order writeToParcel wrote them.
         */
        protected showListBean(Parcel in) {
            this.path = in.readString();
            this.id = in.readString();
        }

        /**
         * Android looks up this static CREATOR field by name to rebuild showListBean objects from
         * a Parcel; without it unparcelling fails.
         */
        public static final Parcelable.Creator<showListBean> CREATOR = new Parcelable.Creator<showListBean>() {
            @Override
            public showListBean createFromParcel(Parcel source) {
                return new showListBean(source);
            }

            @Override
            public showListBean[] newArray(int size) {
                return new showListBean[size];
            }
        };
    }
}
