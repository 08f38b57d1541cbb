package com.raltedex.xiuxiulive.data.net;

import android.text.TextUtils;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.data.net.GsonConverterFactory.BaseGsonConverterFactory;
import com.raltedex.xiuxiulive.data.net.network.UploadAddPartUtil;
import com.raltedex.xiuxiulive.utils.Constant;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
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

    private static Retrofit mInstance;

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
            // "service" is signed but, as in the multipart form, only the URL carries it.
            String service = request.url().queryParameter("service");
            if (!TextUtils.isEmpty(service)) {
                params.put("service", service);
            }
            UploadAddPartUtil.addCommonFields(params);

            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!"service".equals(entry.getKey())) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
            return chain.proceed(request.newBuilder().post(builder.build()).build());
        }
    }
}
