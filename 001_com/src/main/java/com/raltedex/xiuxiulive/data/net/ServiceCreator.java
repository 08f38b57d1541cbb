package com.raltedex.xiuxiulive.data.net;

import android.text.TextUtils;

import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.data.net.GsonConverterFactory.BaseGsonConverterFactory;
import com.raltedex.xiuxiulive.utils.Constant;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.MD5Util;

import java.io.IOException;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

/**
 * The one Retrofit instance of the backend (ICommonApi, ILiveApi, IUserApi). Its base URL is the
 * setting R.string.server_base_url (res/values/config.xml). Every form POST gets the same common
 * fields as UploadAddPartUtil gives the multipart uploads: token (when logged in), version,
 * timestamp, device, request_number and signature. A POST with an empty body becomes a form body
 * holding just those fields.
 */
public class ServiceCreator {
    /**
     * Appended to the signed values before hashing (see UploadAddPartUtil).
     */
    public static String mSignKey = Constant.NET_SIGN_KEY;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile Retrofit mInstance;

    private ServiceCreator() {
    }

    public static Retrofit getInstance() {
        if (mInstance == null) {
            synchronized (ServiceCreator.class) {
                if (mInstance == null) {
                    mInstance = createRetrofit();
                }
            }
        }
        return mInstance;
    }

    private static Retrofit createRetrofit() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new CommonParamsInterceptor())
                .retryOnConnectionFailure(true)
                .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                .readTimeout(15000L, TimeUnit.MILLISECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(GetResourceUtil.getString(R.string.server_base_url))
                .client(okHttpClient)
                .addConverterFactory(BaseGsonConverterFactory.create())
                .build();
    }

    /**
     * Adds the common fields to form and empty POST bodies. Multipart bodies already carry them
     * (UploadAddPartUtil) and GET downloads are left alone.
     */
    private static class CommonParamsInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            RequestBody body = request.body();
            if (!"POST".equals(request.method())
                    || (body != null && !(body instanceof FormBody) && body.contentLength() != 0)) {
                return chain.proceed(request);
            }
            // Insertion order keeps the caller's fields first on the wire.
            Map<String, String> params = new LinkedHashMap<>();
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) body;
                for (int i = 0; i < formBody.size(); i++) {
                    params.put(formBody.name(i), formBody.value(i));
                }
            }
            if (App.isLogin() && App.getUserBean() != null
                    && !TextUtils.isEmpty(App.getUserBean().getToken())) {
                params.put("token", App.getUserBean().getToken());
            }
            params.put("version", "1.0");
            params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            params.put("device", "android");
            StringBuilder requestNumber = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                requestNumber.append((char) ('a' + RANDOM.nextInt(26)));
            }
            params.put("request_number", requestNumber.toString());
            params.put("signature", sign(params, request.url().queryParameter("service")));

            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            return chain.proceed(request.newBuilder().post(builder.build()).build());
        }
    }

    /**
     * The same signature as UploadAddPartUtil: the values (with "service", which only the URL
     * carries) in ascending key order, each URL-decoded and trimmed, empty ones skipped, then
     * mSignKey; quotes removed; md5 twice.
     */
    private static String sign(Map<String, String> fields, String service) {
        Map<String, String> signed = new HashMap<>(fields);
        if (!TextUtils.isEmpty(service)) {
            signed.put("service", service);
        }
        List<String> keys = new ArrayList<>(signed.keySet());
        Collections.sort(keys);
        StringBuilder signContent = new StringBuilder();
        for (String key : keys) {
            String value = signed.get(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                try {
                    signContent.append(URLDecoder.decode(value, "UTF-8").trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        signContent.append(mSignKey);
        return MD5Util.md5(MD5Util.md5(signContent.toString().replaceAll("\"", "").replaceAll("'", "")));
    }
}
