/*
 * Turns a Retrofit response body into T. The body is read as a JSON object, and when its "code"
 * member is not 200 the "data" member is removed before the Gson adapter reads the text. A "code"
 * that cannot be read as an int is replaced with -200.
 */
package com.raltedex.xiuxiulive.data.net.GsonConverterFactory;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class BaseGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    BaseGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() drains the body and it cannot be read again, so the adapter later reads a new
        // stream built from this copy.
        String response = value.string();
        // A body that is not a JSON object throws here, outside the try, and the exception reaches
        // the caller.
        JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
        int code = -200;
        try {
            if (jsonObject.has("code")) {
                code = jsonObject.get("code").getAsInt();
                // Example: {"code":401,"data":[1]} becomes {"code":401}, so T's adapter never
                // reads the data of a failed call.
                if (code != 200) {//返回失败的时候
                    if(jsonObject.has("data")){
                        jsonObject.remove("data");
                        response = jsonObject.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject.remove("code");
            jsonObject.addProperty("code",code);
            response = jsonObject.toString();
        }

        InputStream bis = new ByteArrayInputStream(response.getBytes());
        InputStreamReader isr = new InputStreamReader(bis);
        JsonReader jsonReader = gson.newJsonReader(isr);
        jsonReader.setLenient(true); // 这里注意gson的封装问题，要将对象的该属性设置为true，否则还是会因为格式问题抛出异常
        try {
            return adapter.read(jsonReader);
        } finally {
            isr.close();
            bis.close();
            value.close();
        }
    }
}
