package com.raltedex.xiuxiulive.data.net.GsonConverterFactory;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter factory that parses every reply through BaseGsonResponseBodyConverter, so a failed
 * reply loses its "data" before it is bound to the Resource type.
 */
public class BaseGsonConverterFactory extends Converter.Factory {
    private final Gson mGson;

    public static BaseGsonConverterFactory create() {
        return new BaseGsonConverterFactory(new Gson());
    }

    private BaseGsonConverterFactory(Gson gson) {
        mGson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = mGson.getAdapter(TypeToken.get(type));
        return new BaseGsonResponseBodyConverter<>(mGson, adapter);
    }
}
