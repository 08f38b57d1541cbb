package com.raltedex.xiuxiulive.data.net;

import android.arch.lifecycle.MutableLiveData;

import com.alrovo.lib_model.model.Resource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts a reply into the LiveData: a parsed body as toResource makes it; an HTTP error, an empty
 * body or a network failure as Resource.ERROR (-200) with a message.
 */
abstract class ResourceCall<B, T> implements Callback<B> {
    private final MutableLiveData<Resource<T>> mLiveData;

    ResourceCall(MutableLiveData<Resource<T>> liveData) {
        mLiveData = liveData;
    }

    abstract Resource<T> toResource(B body);

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Call<B> call, Response<B> response) {
        B body = response.body();
        if (response.isSuccessful() && body != null) {
            mLiveData.postValue(toResource(body));
        } else {
            mLiveData.postValue(Resource.error("请求失败(" + response.code() + ")", null));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onFailure(Call<B> call, Throwable t) {
        if (t != null) {
            t.printStackTrace();
        }
        mLiveData.postValue(Resource.error("网络连接失败", null));
    }
}
