package com.alrovo.lib_model.model.roomdata;

import com.google.gson.annotations.SerializedName;

/**
 * "upuserprice" room message: the own balance after a charge.
 */
public class ConsumeMsgBean {

    @SerializedName("balance")
    private String balance;

    public String getBalance() {
        return balance;
    }
}
