// Stand-in for the Alipay SDK's H5 pay result (com.alipay.sdk.util).
package com.alipay.sdk.util;

public class H5PayResultModel {
    private String mResultCode;

    public String getResultCode() {
        return mResultCode;
    }
}
