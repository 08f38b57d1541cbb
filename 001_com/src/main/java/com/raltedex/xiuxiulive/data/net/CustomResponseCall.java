package com.raltedex.xiuxiulive.data.net;

import android.arch.lifecycle.MutableLiveData;

import com.alrovo.lib_model.model.Resource;

/**
 * For the live-room service, whose replies are bare beans rather than the {code,msg,data}
 * envelope: a parsed bean is posted as Resource.success(bean) (status 200; the bean's own code
 * says whether the service accepted it), anything else as Resource.ERROR.
 */
public class CustomResponseCall<T> extends ResourceCall<T, T> {

    public CustomResponseCall(MutableLiveData<Resource<T>> liveData) {
        super(liveData);
    }

    @SuppressWarnings("unchecked")
    @Override
    Resource<T> toResource(T body) {
        return Resource.success(body);
    }
}
