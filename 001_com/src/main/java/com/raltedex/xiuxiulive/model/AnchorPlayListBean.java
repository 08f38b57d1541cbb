package com.raltedex.xiuxiulive.model;

/**
 * An interaction the anchor has been paid for and has still to do.
 */
public class AnchorPlayListBean
{

    private String id;
    private String title;
    private String cont;

    public String getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public String getCont()
    {
        return cont;
    }
}
