/*
 * Gson bean describing a user who joined a room: the user's identity, the admin, nobility, hidden,
 * follow and guard flags, the level, badge images, avatar, contribution in this room and a vehicle
 * entry. The flags arrive as strings, "1" or "0" according to the field comments, and they stay
 * strings. Only isAdmin turns one of them into a boolean. Every field has a setter except
 * thisHomeContribution, so every other field can be patched after parsing.
 */
package com.alrovo.lib_model.model.roomdata;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class JoinRoomMsgBean {
    //id
    @SerializedName(value = "userid")
    private String userId;
    //userNumber
    @SerializedName(value = "usernumber")
    private String userNumber;
    //用户名称
    @SerializedName(value = "nickname")
    private String name;
    //是否是管理员 1是 0否
    @SerializedName(value = "is_admin")
    private String isAdmin;
    //是否是贵族 1是 0否
    @SerializedName(value = "isguizhu")
    private String isNobility;
    //是否隐身 1是 0否
    @SerializedName(value = "ishide")
    private String isHide;
    //是否关注主播 1是 0否
    @SerializedName(value = "isfav")
    private String isFans;
    //用户等级
    @SerializedName(value = "level")
    private String grade;
    //贵族标识
    @SerializedName(value = "guizhuimg")
    private String nobilityImg;
    //守护标识
    @SerializedName(value = "guardimg")
    private String guardImg;
    //管理员标识
    @SerializedName(value = "adminimg")
    private String adminImg;
    //关注标识
    @SerializedName(value = "fav")
    private String fansImg;
    //用户头像
    @SerializedName(value = "avatar")
    private String headImg;
    /**
     * Raw string flag from "usecar"; getCar does not check it, so car can be non-null whatever
     * value this flag holds.
     */
    @SerializedName(value = "usecar")
    private String isUseCar;
    //本场贡献值
    @SerializedName("cost")
    private String thisHomeContribution;
    //座驾
    @SerializedName("car")
    private SendGiftMsgBean.GiftInfoBean car;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    /**
     * Returns the raw value for callers that need the string; isAdmin() below gives the boolean
     * reading.
     */
    public String getIsAdmin() {
        return isAdmin;
    }

    /**
     * True only for exactly "1"; null, "" and any other string such as "0" or "2" give false.
     * FlyScreenMsgBean.isNobility instead accepts any value that is not "0".
     */
    public boolean isAdmin() {
        return !TextUtils.isEmpty(isAdmin) && isAdmin.equals("1");
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getIsNobility() {
        return isNobility;
    }

    public void setIsNobility(String isNobility) {
        this.isNobility = isNobility;
    }

    public String getIsGuard() {
        return isGuard;
    }

    public void setIsGuard(String isGuard) {
        this.isGuard = isGuard;
    }

    /**
     * Declared among the accessors, but Gson still binds it to "isguard" like the other fields,
     * because a field's position in the class has no effect.
     */
    @SerializedName(value = "isguard")
    private String isGuard;

    public String getIsHide() {
        return isHide;
    }

    public void setIsHide(String isHide) {
        this.isHide = isHide;
    }

    public String getIsFans() {
        return isFans;
    }

    public void setIsFans(String isFans) {
        this.isFans = isFans;
    }

    /**
     * The level stays a string, so comparing levels as text orders "10" before "9"; parse the
     * value before comparing numbers.
     */
    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getNobilityImg() {
        return nobilityImg;
    }

    public void setNobilityImg(String nobilityImg) {
        this.nobilityImg = nobilityImg;
    }

    public String getGuardImg() {
        return guardImg;
    }

    public void setGuardImg(String guardImg) {
        this.guardImg = guardImg;
    }

    public String getAdminImg() {
        return adminImg;
    }

    public void setAdminImg(String adminImg) {
        this.adminImg = adminImg;
    }

    public String getFansImg() {
        return fansImg;
    }

    public void setFansImg(String fansImg) {
        this.fansImg = fansImg;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getIsUseCar() {
        return isUseCar;
    }

    public void setIsUseCar(String isUseCar) {
        this.isUseCar = isUseCar;
    }

    /**
     * Read-only: this is the only field without a setter, so its value comes only from the "cost"
     * key during parsing.
     */
    public String getThisHomeContribution() {
        return thisHomeContribution;
    }

    public SendGiftMsgBean.GiftInfoBean getCar() {
        return car;
    }

    public void setCar(SendGiftMsgBean.GiftInfoBean car) {
        this.car = car;
    }
}
