package com.raltedex.xiuxiulive.model;

/**
 * The notice: status 2 means the user has still to agree to it; data holds its "title" and
 * "content".
 */
public class DeclareBean
{

    private int status;
    private Object data;

    public int getStatus()
    {
        return status;
    }

    public Object getData()
    {
        return data;
    }
}
