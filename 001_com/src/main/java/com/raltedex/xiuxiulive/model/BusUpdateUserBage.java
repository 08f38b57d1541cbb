package com.raltedex.xiuxiulive.model;

//徽章数据刷新
public class BusUpdateUserBage
{
}
