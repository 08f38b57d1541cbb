package com.raltedex.xiuxiulive.data.net;

import android.arch.lifecycle.MutableLiveData;

import com.alrovo.lib_model.model.Resource;

/**
 * Posts the parsed reply (its code, msg and data as the server sent them) into the LiveData. An
 * HTTP error, an empty body or a network failure posts Resource.ERROR (-200) with a message.
 */
public class LiveDataResponseCall<T> extends ResourceCall<Resource<T>, T> {

    public LiveDataResponseCall(MutableLiveData<Resource<T>> liveData) {
        super(liveData);
    }

    @Override
    Resource<T> toResource(Resource<T> body) {
        return body;
    }
}
