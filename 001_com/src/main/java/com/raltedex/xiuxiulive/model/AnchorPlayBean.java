package com.raltedex.xiuxiulive.model;

/**
 * A paid interaction an audience member can ask of the anchor.
 */
public class AnchorPlayBean
{

    private String id;
    private String title;
    private String price;
    private String cont;

    public String getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public String getPrice()
    {
        return price;
    }

    public String getCont()
    {
        return cont;
    }
}
