/*
 * Event payload whose only field is the new balance, kept as a string.
 */
package com.raltedex.xiuxiulive.model;

//喜点、余额、收益改变消息
public class BusUpdateBalance
{
    public String balance;
}
