/*
 * Turns a string parameter map into multipart text parts after stamping it with shared request
 * fields and a signature. addCommonParts fills in those fields through addCommonFields, then wraps
 * each non-empty value as a text/plain body and leaves out the "service" key. addCommonFields
 * changes the caller's map in place and computes the signature last, over every field already
 * present, so anything added to the map afterwards is not signed.
 */
package com.raltedex.xiuxiulive.data.net.network;

import android.text.TextUtils;

import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.data.net.ServiceCreator;
import com.raltedex.xiuxiulive.utils.MD5Util;

import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UploadAddPartUtil {

  private static final SecureRandom RANDOM = new SecureRandom();

  private static RequestBody createRequestBody(String params) {
    RequestBody requestBody = RequestBody.create(
        MediaType.parse("text/plain"), params);
    return requestBody;
  }

  public static HashMap<String, RequestBody> addCommonParts(HashMap<String, String> params) {
    if (params == null) {
      params = new HashMap<>();
    }
    addCommonFields(params);
    HashMap<String, RequestBody> bodyMap = new HashMap<>();
    Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<String, String> entry = iterator.next();

      // "service" stays in the map, so it is signed, but it is not sent as a part; null or empty
      // values are neither signed nor sent.
      if (!TextUtils.isEmpty(entry.getValue()) && !entry.getKey().equals("service")) {
        bodyMap.put(entry.getKey(), createRequestBody(entry.getValue()));
      }
    }
    return bodyMap;
  }

  /**
   * Adds token (when logged in), version, timestamp, device, request_number and the signature to
   * the map in place; ServiceCreator gives form POSTs the same fields through this.
   */
  public static void addCommonFields(Map<String, String> params) {
    if (App.isLogin()) {
      params.put("token", App.getUserBean().getToken());
    }

    params.put("version", "1.0");
    long timestamp = System.currentTimeMillis() / 1000;
    params.put("timestamp", String.valueOf(timestamp));
    params.put("device", "android");
    StringBuilder shanghuType = new StringBuilder();
    for (int i = 0; i < 16; i++) {
      //随机生成a-z的字母
      shanghuType.append((char) (97 + RANDOM.nextInt(26)));
    }
    params.put("request_number", shanghuType.toString());

    // Keys are sorted so the signature does not depend on HashMap order, and only the values are
    // joined: {a:"x", b:"y%20z"} gives "xy z" before the sign key is appended.
    List<String> mapKeys = new ArrayList<>(params.keySet());
    Collections.sort(mapKeys);
    StringBuilder signContent = new StringBuilder();
    for (String key : mapKeys) {
      if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(params.get(key))) {
        try {
          // Each value is URL-decoded and trimmed first; if decoding throws, the exception is
          // printed and that value is left out.
          signContent.append(URLDecoder.decode(params.get(key), "UTF-8").trim());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    signContent.append(ServiceCreator.mSignKey);
    // Quotes are stripped from the whole string, sign key included, and then MD5 is applied twice.
    String signMd5 = MD5Util.md5(signContent.toString().replaceAll("\"", "").replaceAll("'", ""));
    String sign = MD5Util.md5(signMd5);
    params.put("signature", sign);
  }
}
