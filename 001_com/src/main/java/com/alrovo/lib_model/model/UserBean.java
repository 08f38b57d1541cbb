/*
 * Holds the basic user profile fields parsed from JSON by Gson and serves as the base class of
 * PersonalHomePageBean. Sign and gender have display getters that turn empty or coded values into
 * text, while the other getters and the setters pass values through unchanged.
 */
package com.alrovo.lib_model.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class UserBean {

    @SerializedName("userid")
    private String userId;
    @SerializedName("nickname")
    private String name;
    private String age;
    private String gender;
    @SerializedName("gxqm")
    private String sign;
    @SerializedName("avatar")
    private String headImg;
    @SerializedName("level")
    private String grade;
    /**
     * Gson reads this from either the roomNumber key or the usernumber key.
     */
    @SerializedName(value = "roomNumber", alternate = "usernumber")
    private String roomNumber;
    @SerializedName("guizhu")
    private String nobility;

    public String getNobility() {
        return nobility;
    }

    /**
     * Shows a fixed placeholder text for an empty sign; getRealSign returns the raw value,
     * possibly null.
     */
    public String getSign() {
        if (TextUtils.isEmpty(sign)) {
            return "TA好像什么都没说";
        }
        return sign;
    }

    public String getRealSign() {
        return sign;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Empty, null or "0" give "女"; any other value, including unexpected codes, gives "男".
     */
    public String getGenderString() {
        if (TextUtils.isEmpty(gender) || gender.equals("0")) {
            return "女";
        }
        return "男";
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getGrade() {
        return grade;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }
}
