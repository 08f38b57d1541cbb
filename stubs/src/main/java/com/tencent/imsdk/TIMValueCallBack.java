// Stand-in for the Tencent IM SDK (TIM legacy API, com.tencent.imsdk): result callback of an IM call that returns a value.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
