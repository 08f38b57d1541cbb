package com.raltedex.xiuxiulive.model;

/**
 * Answer of agreeing to the notice: status 1 means recorded, msg is shown.
 */
public class AgreeBean
{

    private int status;
    private String msg;

    public int getStatus()
    {
        return status;
    }

    public String getMsg()
    {
        return msg;
    }
}
