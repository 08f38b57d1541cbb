/*
 * Gson model of a recharge option list. It holds pay type strings for two payment channels, a rate
 * string from pay_RMB_XNB, and the purchasable amounts as GoldsBean entries taken from the JSON
 * array data. All values stay strings as received, so callers must parse the rate or balances
 * before doing any arithmetic.
 */
package com.alrovo.lib_model.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoldListBean {

    @SerializedName("androidwxtype")
    private String wxPayType;
    @SerializedName("androidalitype")
    private String aliPayType;
    @SerializedName("pay_RMB_XNB")
    private String payScale;

    @SerializedName("data")
    private List<GoldsBean> golds;

    public String getWxPayType() {
        return wxPayType;
    }

    public void setWxPayType(String wxPayType) {
        this.wxPayType = wxPayType;
    }

    public String getAliPayType() {
        return aliPayType;
    }

    public void setAliPayType(String aliPayType) {
        this.aliPayType = aliPayType;
    }

    public String getPayScale() {
        return payScale;
    }

    public void setPayScale(String payScale) {
        this.payScale = payScale;
    }

    public List<GoldsBean> getGolds() {
        return golds;
    }

    public void setGolds(List<GoldsBean> golds) {
        this.golds = golds;
    }

    /**
     * One option in the list: an id and a balance string, both with setters so entries can be
     * built or edited locally.
     */
    public static class GoldsBean {
        @SerializedName("id")
        private String id;
        @SerializedName("balance")
        private String balance;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
