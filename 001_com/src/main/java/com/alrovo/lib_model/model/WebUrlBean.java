/*
 * Maps a JSON object of named web pages to fields, each a WebBean holding a display name and a
 * URL. getWebUrlBean turns the JSON text into an instance, and callers then pick a page by its
 * getter; a getter returns null when its key is missing from the JSON.
 */
package com.alrovo.lib_model.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class WebUrlBean {

    /**
     * The JSON key names differ from the field names, so keep each SerializedName value matched to
     * its JSON key when renaming a field.
     */
    @SerializedName("fuwu")
    private WebBean serviceAndTerms;
    @SerializedName("helpurl")
    private WebBean helpCenter;
    @SerializedName("aboutus")
    private WebBean aboutUs;
    @SerializedName("zbfxurl")
    private WebBean liveRoomShare;
    @SerializedName("returnurl")
    private WebBean payReturn;
    @SerializedName("guard")
    private WebBean buyGuard;
    @SerializedName("search")
    private WebBean search;
    @SerializedName("myshow")
    private WebBean myLive;
    @SerializedName("guizhu")
    private WebBean buyNobility;
    @SerializedName("shouyi")
    private WebBean myIncome;
    @SerializedName("paytest")
    private WebBean payAgreement;
    @SerializedName("regist")
    private WebBean registerAgreement;
    @SerializedName("privacy")
    private WebBean privacyAgreement;
    @SerializedName("yaoqing")
    private WebBean invite;
    @SerializedName("msg")
    private WebBean message;

    public WebBean getServiceAndTerms() {
        return serviceAndTerms;
    }

    public WebBean getHelpCenter() {
        return helpCenter;
    }

    public WebBean getAboutUs() {
        return aboutUs;
    }

    public WebBean getLiveRoomShare() {
        return liveRoomShare;
    }

    public WebBean getPayReturn() {
        return payReturn;
    }

    public WebBean getBuyGuard() {
        return buyGuard;
    }

    public WebBean getSearch() {
        return search;
    }

    public WebBean getMyLive() {
        return myLive;
    }

    public WebBean getBuyNobility() {
        return buyNobility;
    }

    public WebBean getMyIncome() {
        return myIncome;
    }

    public WebBean getPayAgreement() {
        return payAgreement;
    }

    public WebBean getRegisterAgreement() {
        return registerAgreement;
    }

    public WebBean getPrivacyAgreement() {
        return privacyAgreement;
    }

    public WebBean getInvite() {
        return invite;
    }

    public WebBean getMessage() {
        return message;
    }

    /**
     * One web page entry: the name comes from the "typename" key and the URL from the "test" key.
     */
    public static class WebBean {
        @SerializedName("typename")
        private String webName;
        @SerializedName("test")
        private String url;

        public String getWebName() {
            return webName;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Parses with a fresh Gson instance; any parse exception is printed and yields null, and Gson
     * also returns null for null input, so callers need a null check.
     */
    public static WebUrlBean getWebUrlBean(String webUrlBeanJson) {
        Gson gson = new Gson();
        WebUrlBean webUrlBean = null;
        try {
            webUrlBean = gson.fromJson(webUrlBeanJson, WebUrlBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return webUrlBean;
    }
}
