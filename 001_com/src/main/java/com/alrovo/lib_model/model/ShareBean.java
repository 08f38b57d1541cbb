/*
 * Carries a share title, description and URL, read from the JSON keys title, dec and url or set
 * through the constructor; after construction only the URL can be replaced through a method.
 */
package com.alrovo.lib_model.model;

import com.google.gson.annotations.SerializedName;

public class ShareBean {

    private String title;
    @SerializedName("dec")
    private String describe;
    @SerializedName("url")
    private String htmlUrl;

    public ShareBean(String title, String describe, String htmlUrl) {
        this.title = title;
        this.describe = describe;
        this.htmlUrl = htmlUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }
}
