/*
 * Each test runs one reply through a Retrofit interface built with BaseGsonConverterFactory
 * against a local MockWebServer. The call is handed to LiveDataResponseCall, and the test reads
 * the Resource that lands in a MutableLiveData. The cases are a 200 code, another numeric code, a
 * non-numeric code, and broken bodies or transport failures.
 */
package com.raltedex.xiuxiulive.data.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.MutableLiveData;
import android.os.Looper;

import com.alrovo.lib_model.model.Resource;
import com.google.gson.JsonObject;
import com.raltedex.xiuxiulive.data.net.GsonConverterFactory.BaseGsonConverterFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.POST;

/**
 * How a backend reply becomes the Resource that the screens read: the converter and LiveDataResponseCall together.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyToResourceTest {

    interface Api {
        /**
         * The base URL is the mock server's root, so this posts to "/?service=App.Test.Call"; the
         * mock answers with whatever was queued, whatever the path.
         */
        @POST("?service=App.Test.Call")
        Call<Resource<JsonObject>> call();
    }

    private MockWebServer mServer;
    private Api mApi;

    @Before
    public void setUp() throws Exception {
        // A fresh server is created and started for every test, so queued responses never carry
        // over between tests.
        mServer = new MockWebServer();
        mServer.start();
        mApi = new Retrofit.Builder().baseUrl(mServer.url("/"))
                .addConverterFactory(BaseGsonConverterFactory.create()).build().create(Api.class);
    }

    @After
    public void tearDown() throws Exception {
        mServer.shutdown();
    }

    /**
     * Passing null shuts the server down before the call, so the request cannot connect; this
     * gives the no-server case.
     */
    private Resource<JsonObject> reply(MockResponse response) throws Exception {
        if (response != null) {
            mServer.enqueue(response);
        } else {
            mServer.shutdown();
        }
        MutableLiveData<Resource<JsonObject>> liveData = new MutableLiveData<>();
        mApi.call().enqueue(new LiveDataResponseCall<>(liveData));
        // Polls for up to 200 rounds of 10 ms, about 2 seconds, idling the main looper each round
        // so a result delivered through it can arrive; if nothing arrives, null is returned.
        for (int i = 0; i < 200 && liveData.getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return liveData.getValue();
    }

    @Test
    public void successKeepsCodeMessageAndData() throws Exception {
        Resource<JsonObject> r = reply(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{\"a\":1}}"));
        assertEquals(Resource.SUCCESS, r.status);
        assertEquals("ok", r.msg);
        assertEquals(1, r.data.get("a").getAsInt());
    }

    @Test
    public void otherCodeDropsTheDataButKeepsTheMessage() throws Exception {
        Resource<JsonObject> r = reply(new MockResponse().setBody("{\"code\":409,\"msg\":\"请先登录\",\"data\":[1,2]}"));
        // For a numeric code other than 200, status carries that code itself (409 here), and data
        // is dropped even though the body had some.
        assertEquals(409, r.status);
        assertEquals("请先登录", r.msg);
        assertNull(r.data);
    }

    @Test
    public void codeThatIsNoNumberBecomesError() throws Exception {
        // A code that cannot be read as a number is reported as ERROR rather than as a status.
        Resource<JsonObject> r = reply(new MockResponse().setBody("{\"code\":\"x\",\"msg\":\"m\"}"));
        assertEquals(Resource.ERROR, r.status);
    }

    @Test
    public void malformedBodyHttpErrorAndNoServerAllBecomeError() throws Exception {
        // "[1]" is valid JSON but not an object, so it is still ERROR, with a non-empty message.
        Resource<JsonObject> notAnObject = reply(new MockResponse().setBody("[1]"));
        assertEquals(Resource.ERROR, notAnObject.status);
        assertFalse(notAnObject.msg.isEmpty());
        // An HTTP 500 is ERROR even though its body "{}" is a well-formed object.
        assertEquals(Resource.ERROR, reply(new MockResponse().setResponseCode(500).setBody("{}")).status);
        Resource<JsonObject> noServer = reply(null);
        assertEquals(Resource.ERROR, noServer.status);
        assertTrue(noServer.msg.length() > 0);
    }
}
