package com.raltedex.xiuxiulive.data.net;

import android.arch.lifecycle.MutableLiveData;

import com.alrovo.lib_model.model.Resource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts the parsed reply (its code, msg and data as the server sent them) into the LiveData. An
 * HTTP error, an empty body or a network failure posts Resource.ERROR (-200) with a message.
 */
public class LiveDataResponseCall<T> implements Callback<Resource<T>> {
    private final MutableLiveData<Resource<T>> mLiveData;

    public LiveDataResponseCall(MutableLiveData<Resource<T>> liveData) {
        mLiveData = liveData;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Call<Resource<T>> call, Response<Resource<T>> response) {
        Resource<T> resource = response.body();
        if (response.isSuccessful() && resource != null) {
            mLiveData.postValue(resource);
        } else {
            mLiveData.postValue(Resource.error("请求失败(" + response.code() + ")", null));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onFailure(Call<Resource<T>> call, Throwable t) {
        if (t != null) {
            t.printStackTrace();
        }
        mLiveData.postValue(Resource.error("网络连接失败", null));
    }
}
