// Stand-in for the LianLian Pay SDK (com.lianlian.securepay.token): no payment can be made here, so
// securePay answers "not paid" (the user-cancelled code) on the main thread.
package com.lianlian.securepay.token;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lianlian.base.OnResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurePayService {

    public static void securePay(Activity activity, String gatewayUrl, int requestCode,
                                 OnResultListener listener, boolean isTest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            JSONObject result = new JSONObject();
            try {
                result.put("ret_code", "1006");
                result.put("ret_msg", "未支付");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            listener.onResult(result);
        });
    }
}
