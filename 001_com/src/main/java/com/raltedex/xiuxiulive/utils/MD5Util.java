/*
 * Hashes a string with MD5 and returns it as 32 lowercase hex digits, or "" for null or empty
 * input.
 */
package com.raltedex.xiuxiulive.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        String encryptedHexString = "";
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] md5Bytes = md5.digest(string.getBytes());
            String tmpStr = "";
            StringBuilder stb = new StringBuilder();
            for (byte b : md5Bytes) {
                // Masking with 0xff stops negative bytes from sign-extending; single digits get a
                // leading zero, so 0x0a becomes "0a".
                tmpStr = Integer.toHexString(b & 0xff);
                if (tmpStr.length() == 1) {
                    tmpStr = "0" + tmpStr;
                }
                stb.append(tmpStr);
            }
            encryptedHexString = stb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return encryptedHexString;
    }
}
