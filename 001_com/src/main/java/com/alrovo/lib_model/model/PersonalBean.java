/*
 * Holds a user's own account profile parsed from JSON by Gson, adding follow and fan counts,
 * balance, binding state, token and anchor identity to the fields inherited from HomeUserBean.
 * Many getters swap an empty value for a display default, while the getReal variants return the
 * raw field, which may be null. The two link getters build their result from the stored value plus
 * getUserId(), and feeDeduction rewrites the balance in place.
 */
package com.alrovo.lib_model.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class PersonalBean extends HomeUserBean {

    /**
     * Possible values of identity; isAnchor counts both anchor values as an anchor and
     * IDENTITY_USER as not.
     */
    public static final String IDENTITY_USER = "0";
    public static final String IDENTITY_ANCHOR_ONLINE = "1";
    public static final String IDENTITY_ANCHOR_OFFLINE = "2";

    @SerializedName("love_num")
    private String attentionCount;
    @SerializedName("bei_love_num")
    private String fansCount;
    @SerializedName("live_photo_num")
    private String dynamicCount;
    @SerializedName("shouyi")
    private String myIncome;
    @SerializedName("tgurl")
    private String myGeneralize;
    @SerializedName("levelstr")
    private String gradeName;
    @SerializedName("emotion")
    private String emotion;
    @SerializedName("job")
    private String job;
    private String balance;
    @SerializedName("bindphone")
    private String bindPhone;
    @SerializedName("bindwechat")
    private String bindWechat;
    private String birthday;
    @SerializedName("mobile")
    private String phone;
    @SerializedName("weixin_nickname")
    private String wechatName;
    private String token;
    @SerializedName("isachor")
    private String identity;
    @SerializedName("applysign_pass")
    private String identityAuthentication;

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setBindWechat(String bindWechat) {
        this.bindWechat = bindWechat;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setWechatName(String wechatName) {
        this.wechatName = wechatName;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public String getBindWechat() {
        return bindWechat;
    }

    public String getPhone() {
        return phone;
    }

    public String getWechatName() {
        return wechatName;
    }

    /**
     * Appends the user id as a uid query parameter, e.g. "A" and user id "12" give "A?uid=12"; an
     * empty or null value is returned unchanged.
     */
    public String getMyIncome() {
        if (!TextUtils.isEmpty(myIncome)) {
            return myIncome + "?uid=" + getUserId();
        }
        return myIncome;
    }

    /**
     * Joins the user id on directly with no separator, e.g. "P" and "12" give "P12"; an empty or
     * null value is returned unchanged.
     */
    public String getMyGeneralize() {
        if (!TextUtils.isEmpty(myGeneralize)) {
            return myGeneralize + getUserId();
        }
        return myGeneralize;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Never empty, because it falls back to "2000-01-01"; use getRealBirthday to tell an unset
     * birthday apart.
     */
    public String getBirthday() {
        if (TextUtils.isEmpty(birthday)) {
            return "2000-01-01";
        }
        return birthday;
    }

    public String getRealBirthday() {
        return birthday;
    }

    /**
     * Empty or null counts read as "0" here and in getAttentionCount and getFansCount.
     */
    public String getDynamicCount() {
        if (TextUtils.isEmpty(dynamicCount)) {
            return "0";
        }
        return dynamicCount;
    }

    /**
     * Reads as "0" when empty, yet feeDeduction skips an empty balance and leaves it empty.
     */
    public String getBalance() {
        if (TextUtils.isEmpty(balance)) {
            return "0";
        }
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getIdentity() {
        return identity;
    }

    public String getIdentityAuthentication() {
        return identityAuthentication;
    }

    public void setIdentityAuthentication(String identityAuthentication) {
        this.identityAuthentication = identityAuthentication;
    }

    public String getAttentionCount() {
        if (TextUtils.isEmpty(attentionCount)) {
            return "0";
        }
        return attentionCount;
    }

    public String getFansCount() {
        if (TextUtils.isEmpty(fansCount)) {
            return "0";
        }
        return fansCount;
    }

    /**
     * Shows "保密" for an empty emotion, and getJob does the same for job; getRealEmotion and
     * getRealJob give the raw values.
     */
    public String getEmotion() {
        if (TextUtils.isEmpty(emotion)) {
            return "保密";
        }
        return emotion;
    }

    public String getRealEmotion() {
        return emotion;
    }

    public String getJob() {
        if (TextUtils.isEmpty(job)) {
            return "保密";
        }
        return job;
    }

    public String getRealJob() {
        return job;
    }

    public String getGradeName() {
        if (TextUtils.isEmpty(gradeName)) {
            return "1";
        }
        return gradeName;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Subtracts fee from balance as integers, clamped at zero: "100" minus "30" gives "70", minus
     * "150" gives "0". An empty or null value in either makes it a no-op, and a non-integer string
     * makes Integer.parseInt throw NumberFormatException with the balance untouched.
     */
    public void feeDeduction(String fee) {
        if (TextUtils.isEmpty(fee) || TextUtils.isEmpty(balance)) {
            return;
        }
        int newBalance = Integer.parseInt(balance) - Integer.parseInt(fee);
        balance = String.valueOf(newBalance < 0 ? 0 : newBalance);
    }

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public void setJob(String job) {
        this.job = job;
    }

    /**
     * True only for "1" or "2"; empty, null, "0" or anything else gives false.
     */
    public boolean isAnchor() {
        if (TextUtils.isEmpty(identity)) {
            return false;
        }
        return identity.equals(IDENTITY_ANCHOR_OFFLINE) || identity.equals(IDENTITY_ANCHOR_ONLINE);
    }

    /**
     * Empty, null or "0" give "去申请", "2" gives "审核中", "1" gives "未通过", and any other value falls
     * back to "去申请".
     */
    public String getAuthenticationState() {
        if (TextUtils.isEmpty(identityAuthentication) || identityAuthentication.equals("0")) {
            return "去申请";
        } else if (identityAuthentication.equals("2")) {
            return "审核中";
        } else if (identityAuthentication.equals("1")) {
            return "未通过";
        }
        return "去申请";
    }
}
