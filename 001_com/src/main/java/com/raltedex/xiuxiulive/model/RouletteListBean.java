package com.raltedex.xiuxiulive.model;

/**
 * A prize of the lucky wheel. Type 4 is the "nothing" prize; probability is a percent string.
 */
public class RouletteListBean
{

    private int type;
    private String giftid;
    private String giftname;
    private String img;
    private String duration;
    private String probability;

    public int getType()
    {
        return type;
    }

    public String getGiftid()
    {
        return giftid;
    }

    public String getGiftname()
    {
        return giftname;
    }

    public String getImg()
    {
        return img;
    }

    public String getDuration()
    {
        return duration;
    }

    public String getProbability()
    {
        return probability;
    }
}
