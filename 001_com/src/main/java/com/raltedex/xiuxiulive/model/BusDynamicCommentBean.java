/*
 * Event payload carrying a list index together with a dynamic and one of its comments.
 */
package com.raltedex.xiuxiulive.model;

//动态、评论 eventbus
public class BusDynamicCommentBean
{
    public int listIndex;
    public DynamicCommentExBean dynamicCommentExBean;
    public DynamicExBean dynamicExBean;

}
