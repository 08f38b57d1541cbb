package com.alrovo.lib_model.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A comment on a dynamic: the commenter (same keys as UserBean), the text and when it was written.
 * Serializable, because DynamicCommentExBean is passed between screens as a Serializable extra.
 */
public class DynamicCommentBean implements Serializable {

    @SerializedName("userid")
    private String userId;
    @SerializedName("nickname")
    private String name;
    @SerializedName("avatar")
    private String headImg;
    private String gender;
    private String age;
    @SerializedName("level")
    private String grade;
    @SerializedName("guizhu")
    private String nobility;
    @SerializedName("cont")
    private String content;
    @SerializedName("addtime")
    private String addTime;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getGrade() {
        return grade;
    }

    public String getNobility() {
        return nobility;
    }

    public String getContent() {
        return content;
    }

    public String getAddTime() {
        return addTime;
    }
}
