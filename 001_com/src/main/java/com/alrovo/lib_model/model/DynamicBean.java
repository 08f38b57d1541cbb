/*
 * Gson model of one user post. It carries author details, text, time, media fields (video flag and
 * address, image and thumbnail lists), and praise, comment and follow state, all as strings. Some
 * getters substitute defaults for missing values. The praise count, praise flag and follow flag
 * can be changed in place after parsing. The class is Parcelable and writes and reads its fields
 * in one fixed order.
 */
package com.alrovo.lib_model.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DynamicBean implements Parcelable {

    @SerializedName("photoid")
    private String dynamicId;
    @SerializedName("userid")
    private String userId;
    private String gender;
    @SerializedName("guizhu")
    private String nobility;
    @SerializedName("province")
    private String location;
    @SerializedName("usernumber")
    private String userNumber;
    @SerializedName("nickname")
    private String nickName;
    @SerializedName("avatar")
    private String headImg;
    @SerializedName("isvideo")
    private String isVideo;
    @SerializedName("video_address")
    private String videoAddress;
    @SerializedName("zancount")
    private String praiseCount;
    @SerializedName("commentcount")
    private String commentCount;
    @SerializedName("title")
    private String content;
    @SerializedName("addtime")
    private String time;
    @SerializedName("is_zan")
    private String isPraise;
    /**
     * Read by isAttention() and changed by setIsFans(); only the value "1" counts as set.
     */
    @SerializedName("isfav")
    private String isFans;
    private String age;
    /**
     * Both image lists stay null when the JSON lacks them, and a null list is written and read
     * back as null by the Parcel code.
     */
    private List<String> imgs;
    private List<String> imgs_thumb;

    public String getDynamicId() {
        return dynamicId;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    /**
     * Increments the count held as text, so "9" becomes "10". A null or empty count is left as it
     * is. A non-numeric value such as "1k" makes parseInt throw; the exception is caught and
     * printed, and the count is left unchanged.
     */
    public void addPraiseCount(){
        if (!TextUtils.isEmpty(praiseCount)){
            try {
                praiseCount=String.valueOf(Integer.parseInt(praiseCount)+1);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Falls back to "0" when the id is null or empty, so callers always get a non-null string.
     */
    public String getUserId() {
        if (TextUtils.isEmpty(userId)){
            return "0";
        }

        return userId;
    }

    public void setIsFans(String isFans) {
        this.isFans = isFans;
    }

    /**
     * True only for the exact flag "1"; null, empty, "0" or any other value gives false.
     */
    public boolean isAttention() {
        return !TextUtils.isEmpty(isFans) && isFans.equals("1");
    }

    public String getGender() {
        return gender;
    }

    public String getNobility() {
        return nobility;
    }

    public String getLocation() {
        return location;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIsVideo() {
        return isVideo;
    }

    /**
     * Only "1" marks a video, while getIsVideo() returns the raw flag, which may be null.
     */
    public boolean isVideo() {
        return !TextUtils.isEmpty(isVideo) && isVideo.equals("1");
    }

    public String getVideoAddress() {
        return videoAddress;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    /**
     * Defaults to "0" when the flag is null or empty, the same fallback getUserId() uses.
     */
    public String getIsPraise() {
        if (TextUtils.isEmpty(isPraise)){
            return "0";
        }
        return isPraise;
    }

    public String getAge() {
        return age;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<String> getImgs_thumb() {
        return imgs_thumb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dynamicId);
        dest.writeString(this.userId);
        dest.writeString(this.gender);
        dest.writeString(this.nobility);
        dest.writeString(this.location);
        dest.writeString(this.userNumber);
        dest.writeString(this.nickName);
        dest.writeString(this.headImg);
        dest.writeString(this.isVideo);
        dest.writeString(this.videoAddress);
        dest.writeString(this.praiseCount);
        dest.writeString(this.commentCount);
        dest.writeString(this.content);
        dest.writeString(this.time);
        dest.writeString(this.isPraise);
        dest.writeString(this.isFans);
        dest.writeString(this.age);
        dest.writeStringList(this.imgs);
        dest.writeStringList(this.imgs_thumb);
    }

    public DynamicBean() {
    }

    /**
     * Reads back in write order; createStringArrayList builds each list as a new ArrayList.
     */
    protected DynamicBean(Parcel in) {
        this.dynamicId = in.readString();
        this.userId = in.readString();
        this.gender = in.readString();
        this.nobility = in.readString();
        this.location = in.readString();
        this.userNumber = in.readString();
        this.nickName = in.readString();
        this.headImg = in.readString();
        this.isVideo = in.readString();
        this.videoAddress = in.readString();
        this.praiseCount = in.readString();
        this.commentCount = in.readString();
        this.content = in.readString();
        this.time = in.readString();
        this.isPraise = in.readString();
        this.isFans = in.readString();
        this.age = in.readString();
        this.imgs = in.createStringArrayList();
        this.imgs_thumb=in.createStringArrayList();
    }

    public static final Creator<DynamicBean> CREATOR = new Creator<DynamicBean>() {
        @Override
        public DynamicBean createFromParcel(Parcel source) {
            return new DynamicBean(source);
        }

        @Override
        public DynamicBean[] newArray(int size) {
            return new DynamicBean[size];
        }
    };
}
