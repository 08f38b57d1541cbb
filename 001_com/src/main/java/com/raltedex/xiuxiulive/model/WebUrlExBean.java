/*
 * Extends the web URL model with a share URL object under the JSON key dtfxurl and parses JSON
 * strings into this type.
 */
package com.raltedex.xiuxiulive.model;

import com.alrovo.lib_model.model.WebUrlBean;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class WebUrlExBean extends WebUrlBean
{

    @SerializedName("dtfxurl")
    private WebBean dtfShareUrl;

    public WebBean getDtfShareUrl()
    {
        return dtfShareUrl;
    }

    /**
     * Returns null when the input cannot be parsed, because the exception is only logged, and Gson
     * also returns null for null input; callers must check for null.
     */
    public static WebUrlExBean getWebUrlBean(String data)
    {
        WebUrlExBean bean = null;
        try
        {
            Gson gson = new Gson();
            bean = gson.fromJson(data, WebUrlExBean.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bean;
    }
}
