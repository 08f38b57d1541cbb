/*
 * Gson fills the fields from the lower-case JSON keys named in @SerializedName, and the getters
 * only return them. Nothing in the class assigns them, so a key missing from the answer leaves its
 * field null.
 */
package com.alrovo.lib_model.model;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat Pay order parameters from the server, handed to WxUtil.wxPay to fill the pay request.
 */
public class WechatPayBean {

    @SerializedName("appid")
    private String appId;
    @SerializedName("partnerid")
    private String partnerId;
    @SerializedName("prepayid")
    private String prepayId;
    /**
     * The field can't be called package, which is a Java keyword, so the annotation maps the JSON
     * key "package" onto packageValue.
     */
    @SerializedName("package")
    private String packageValue;
    @SerializedName("noncestr")
    private String nonceStr;
    /**
     * The time stamp is kept as the string the server sent, with no number parsing.
     */
    @SerializedName("timestamp")
    private String timeStamp;
    @SerializedName("sign")
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
