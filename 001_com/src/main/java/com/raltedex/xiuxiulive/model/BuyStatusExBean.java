package com.raltedex.xiuxiulive.model;

import com.alrovo.lib_model.model.BuyStatusBean;

/**
 * Operation result that also carries the new balance (lucky wheel).
 */
public class BuyStatusExBean extends BuyStatusBean
{

    private String balance;

    public String getBalance()
    {
        return balance;
    }
}
