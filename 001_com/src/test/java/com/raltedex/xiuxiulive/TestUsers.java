package com.raltedex.xiuxiulive;

import static com.raltedex.xiuxiulive.AppTestSupport.followStarted;
import static com.raltedex.xiuxiulive.AppTestSupport.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raltedex.xiuxiulive.model.PersonalExBean;
import com.raltedex.xiuxiulive.ui.LauncherActivity;
import com.raltedex.xiuxiulive.ui.home.HomeActivity;

import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Fresh accounts for the job tests: registered through the server by SMS, credited, and logged in in the app. */
public final class TestUsers {

    private static final AtomicInteger sNext = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private TestUsers() {
    }

    /** Registers a new phone, credits it the coins, logs it in (App.setLoginMeg) and returns its user bean. */
    public static PersonalExBean loginNewUser(long coins) throws Exception {
        String phone = "137" + String.format("%08d", sNext.incrementAndGet() % 100000000);
        post("App.Login.Smssend", "phone", phone, "type", "1");
        post("App.Login.Register", "phone", phone, "password", "123456",
                "code", server().lastSmsCode(phone), "interests", "");
        server().credit(server().userIdByPhone(phone), coins);
        return login(phone);
    }

    /** Logs the phone in through App.Login.Login and hands the answer to App.setLoginMeg. */
    public static PersonalExBean login(String phone) throws Exception {
        JsonObject reply = post("App.Login.Login", "username", phone, "password", "123456");
        PersonalExBean bean = new Gson().fromJson(reply.get("data"), PersonalExBean.class);
        App.setLoginMeg(bean);
        return bean;
    }

    /** Starts the app as Android does (the launcher activity) and follows it to the home screen. */
    public static HomeActivity startHome() {
        return followStarted(Robolectric.buildActivity(LauncherActivity.class).setup().get(), HomeActivity.class);
    }

    public static JsonObject post(String service, String... pairs) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1]);
        }
        String body = new OkHttpClient().newCall(new Request.Builder().url(server().url() + "?service=" + service)
                .post(form.build()).build()).execute().body().string();
        return new JsonParser().parse(body).getAsJsonObject();
    }
}
