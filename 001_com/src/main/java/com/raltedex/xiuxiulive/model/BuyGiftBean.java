package com.raltedex.xiuxiulive.model;

/**
 * Answer of a paid interaction: the new balance and the text to show.
 */
public class BuyGiftBean
{

    private String balance;
    private String msg;

    public String getBalance()
    {
        return balance;
    }

    public String getMsg()
    {
        return msg;
    }
}
