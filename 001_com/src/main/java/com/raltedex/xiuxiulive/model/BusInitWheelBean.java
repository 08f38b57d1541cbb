package com.raltedex.xiuxiulive.model;

//接收：初始化轮播图、底部导航栏消息的 EventBus
public class BusInitWheelBean
{
}
