/*
 * Gson model of app-wide configuration. It holds display names for the charm value, the coin and
 * the user number, the chat room address, and object storage upload settings: domain, name, access
 * id and key. Only the charm and coin names and the chat address have setters; the user number
 * name and storage fields are read-only after parsing.
 */
package com.alrovo.lib_model.model;

import com.google.gson.annotations.SerializedName;

public class ConfigBean {

    /**
     * The key money_name2 supplies the charm value's display name, while money_name below supplies
     * the coin name.
     */
    @SerializedName("money_name2")
    private String charmValue;
    @SerializedName("money_name")
    private String coinName;
    @SerializedName("usernumber_name")
    private String userNameberName;
    @SerializedName("chat_add")
    private String chatRoomAddress;

    /**
     * These four storage settings are only read back through getters; no setter exists for them.
     */
    @SerializedName("upload_file_aliyun_oss_domain")
    private String ossDomain;
    @SerializedName("upload_file_aliyun_oss_name")
    private String ossName;
    @SerializedName("upload_file_aliyun_access_id")
    private String ossAccessId;
    @SerializedName("upload_file_aliyun_access_key")
    private String ossAccessKey;

    public String getUserNameberName() {
        return userNameberName;
    }

    public String getCharmValue() {
        return charmValue;
    }

    public void setCharmValue(String charmValue) {
        this.charmValue = charmValue;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getOssDomain() {
        return ossDomain;
    }

    public String getOssName() {
        return ossName;
    }

    public String getOssAccessId() {
        return ossAccessId;
    }

    public String getOssAccessKey() {
        return ossAccessKey;
    }

    public String getChatRoomAddress() {
        return chatRoomAddress;
    }

    public void setChatRoomAddress(String chatRoomAddress) {
        this.chatRoomAddress = chatRoomAddress;
    }
}
