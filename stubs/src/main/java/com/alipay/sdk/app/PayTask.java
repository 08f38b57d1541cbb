// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): no payment can be made here, so payV2
// answers resultStatus 6001 (not paid / cancelled) and payInterceptorWithUrl intercepts nothing.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "支付未完成");
        result.put("result", "");
        return result;
    }

    /** Returns false: the URL is not handed to Alipay, and the callback is not called. */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        return false;
    }
}
