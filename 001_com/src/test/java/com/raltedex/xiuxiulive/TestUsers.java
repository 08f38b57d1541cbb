package com.raltedex.xiuxiulive;

import static com.raltedex.xiuxiulive.AppTestSupport.logIn;
import static com.raltedex.xiuxiulive.AppTestSupport.post;
import static com.raltedex.xiuxiulive.AppTestSupport.server;

import com.alrovo.lib_model.model.PersonalBean;
import com.google.gson.JsonObject;
import com.raltedex.xiuxiulive.model.PersonalExBean;

import java.util.concurrent.atomic.AtomicInteger;

/** Fresh accounts for the job tests: registered through the server by SMS (password 123456), credited, logged in. */
public final class TestUsers {

    private static final AtomicInteger sNext = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private TestUsers() {
    }

    /** A phone number not used before in this JVM, valid for the app and the server (137 and eight digits). */
    public static String newPhone() {
        return "137" + String.format("%08d", sNext.incrementAndGet() % 100000000);
    }

    /** Registers a new phone at the server with the interests (ids, or "") and returns the phone. */
    public static String register(String interests) {
        String phone = newPhone();
        post("App.Login.Smssend", "phone", phone, "type", "1");
        post("App.Login.Register", "phone", phone, "password", "123456",
                "code", server().lastSmsCode(phone), "interests", interests);
        return phone;
    }

    /** Registers a new phone, credits it the coins (if any) and returns its login data, without logging it in. */
    public static JsonObject newAccount(long coins, String interests) {
        return account(registerWith(coins, interests));
    }

    /** Registers a new phone, credits it the coins (if any), logs it in (App.setLoginMeg) and returns its user bean. */
    public static PersonalExBean loginNewUser(long coins) {
        return loginNewUser(coins, "");
    }

    public static PersonalExBean loginNewUser(long coins, String interests) {
        return login(registerWith(coins, interests));
    }

    /** Logs the phone in through App.Login.Login and hands the answer to App.setLoginMeg. */
    public static PersonalExBean login(String phone) {
        return logIn(phone, "123456");
    }

    /** The phone's login data (App.Login.Login), without logging it in in the app. */
    public static JsonObject account(String phone) {
        return post("App.Login.Login", "username", phone, "password", "123456").getAsJsonObject("data");
    }

    /** The user's balance as the server answers App.User.Balance. */
    public static String balance(PersonalBean user) {
        return post("App.User.Balance", "token", user.getToken()).getAsJsonObject("data").get("data").getAsString();
    }

    /** A token of the phone's account, without logging it in in the app. */
    public static String token(String phone) {
        return account(phone).get("token").getAsString();
    }

    private static String registerWith(long coins, String interests) {
        String phone = register(interests);
        if (coins > 0) {
            server().credit(server().userIdByPhone(phone), coins);
        }
        return phone;
    }
}
