package com.raltedex.xiuxiulive.data.net;

import android.arch.lifecycle.MutableLiveData;

import com.alrovo.lib_model.model.Resource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * For the live-room service, whose replies are bare beans rather than the {code,msg,data}
 * envelope: a parsed bean is posted as Resource.success(bean) (status 200; the bean's own code
 * says whether the service accepted it), anything else as Resource.ERROR.
 */
public class CustomResponseCall<T> implements Callback<T> {
    private final MutableLiveData<Resource<T>> mLiveData;

    public CustomResponseCall(MutableLiveData<Resource<T>> liveData) {
        mLiveData = liveData;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (response.isSuccessful() && body != null) {
            mLiveData.postValue(Resource.success(body));
        } else {
            mLiveData.postValue(Resource.error("请求失败(" + response.code() + ")", null));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (t != null) {
            t.printStackTrace();
        }
        mLiveData.postValue(Resource.error("网络连接失败", null));
    }
}
