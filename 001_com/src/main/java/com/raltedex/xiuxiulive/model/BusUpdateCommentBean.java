/*
 * Event payload pairing a list index with one of four action codes, each a distinct constant from
 * 1 to 4, for receivers to switch on.
 */
package com.raltedex.xiuxiulive.model;

//评论直播间式，侧边滑动关注
public class BusUpdateCommentBean
{
    public int listIndex;
    public int type;

    public static final int HANDLER_COMMENT_GIVEUP = 1;
    public static final int HANDLER_COMMENT_GIVEUPCLOSE = 2;
    public static final int HANDLER_COMMENT_ATTENTION = 3;
    public static final int HANDLER_COMMENT_CANCELATTENTION = 4;
}
