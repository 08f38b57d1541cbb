/*
 * Two precompiled patterns, each matched against the whole string; null input returns false
 * instead of throwing.
 */
package com.bravoto.lib_base.utils;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class RegularExpressions {

    /**
     * 中国大陆手机号：1开头，第二位3~9，共11位
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 密码：6~16位字母或数字
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * For example, "abc123" passes, while "abc 123" fails on the space.
     */
    public static boolean Password(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
