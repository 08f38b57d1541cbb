/*
 * Event payload pairing a list index with one of four action codes, numbered 1 to 4, for handlers
 * to switch on.
 */
package com.raltedex.xiuxiulive.model;

public class BusDynamicBean
{

    public int lastIndex;
    public int type;

    public static final int HANDLER_TO_POSITION = 1;
    public static final int HANDLER_COllECT = 2;
    public static final int HANDLER_CANCEL_COLLECT = 3;
    public static final int HANDLER_REFRESH_COMMENT = 4;

}
