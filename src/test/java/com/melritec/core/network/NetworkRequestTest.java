package com.melritec.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melritec.core.cache.CacheRequestHelper;
import com.melritec.core.network.annotation.GET;
import com.melritec.core.network.annotation.POST;
import com.melritec.core.network.annotation.Param;
import com.melritec.core.network.annotation.ParamArray;
import com.melritec.core.network.annotation.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import callback.RequestCallback;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class NetworkRequestTest {
    public static class Item {
        String name;
        int count;
    }

    interface Api {
        @GET("/v1/items/{id}")
        NetworkRequest<Item> getItem(@Path("id") String id, @Param("lang") String lang);

        @POST("/v1/items")
        NetworkRequest<String> addItem(@Param("name") String name, @ParamArray("tags") String[] tags);
    }

    private MockWebServer server;
    private Api api;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        NetworkConfig.getInstance().setBaseUrl(server.url("/").toString());
        api = NetworkConfig.getInstance().create(Api.class);
    }

    @After
    public void tearDown() throws Exception {
        NetworkConfig.getInstance().setBaseUrl(null);
        server.shutdown();
    }

    private static void waitFor(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 250 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ref.get() == null) Thread.sleep(20);
        }
    }

    @Test
    public void getSendsPathAndQueryAndParsesTheEnvelopeData() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"message\":\"ok\",\"data\":{\"name\":\"A\",\"count\":2}}"));
        AtomicReference<Item> result = new AtomicReference<>();
        api.getItem("7", "en").enqueue(new RequestCallback<Item>() {
            @Override
            public void onReqSuccess(Item item) {
                result.set(item);
            }
        });
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("/v1/items/7?lang=en", request.getPath());
        waitFor(result);
        assertEquals("A", result.get().name);
        assertEquals(2, result.get().count);
    }

    @Test
    public void errorEnvelopeReachesTheCallbackWithItsCodeMessageAndData() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":401044,\"message\":\"denied\",\"data\":{\"k\":1}}"));
        AtomicReference<String> failed = new AtomicReference<>();
        AtomicReference<String> data = new AtomicReference<>();
        api.getItem("7", null).enqueue(new RequestCallback<Item>() {
            @Override
            public void onReqError(int code, String message, String d) {
                data.set(d);
                RequestCallback.super.onReqError(code, message, d);
            }

            @Override
            public void onReqFailed(int code, String message) {
                failed.set(code + ":" + message);
            }
        });
        assertEquals("/v1/items/7", server.takeRequest().getPath());
        waitFor(failed);
        assertEquals("401044:denied", failed.get());
        assertEquals("{\"k\":1}", data.get());
    }

    @Test
    public void postSendsParamsAsJsonBodyAndAnHttpErrorFails() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"id\":\"9\"}}"));
        ApiResponse<String> ok = api.addItem("pen", new String[]{"a", "b"}).execute();
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/v1/items", request.getPath());
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        assertEquals("pen", body.get("name").getAsString());
        assertEquals(2, body.getAsJsonArray("tags").size());
        assertTrue(ok.isSuccess());
        assertEquals("{\"id\":\"9\"}", ok.getData());

        server.enqueue(new MockResponse().setResponseCode(500).setBody("boom"));
        ApiResponse<String> failed = api.addItem("pen", null).execute();
        assertFalse(failed.isSuccess());
        assertEquals(500, failed.getCode());
        assertEquals(500, failed.errorBody().getCode());
        assertNull(failed.getData());
    }

    @Test
    public void cacheModeHandsTheLastAnswerFirstThenTheNetworks() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"name\":\"old\"}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"name\":\"new\"}}"));
        List<String> seen = new ArrayList<>();
        AtomicReference<String> last = new AtomicReference<>();
        RequestCallback<Item> callback = new RequestCallback<Item>() {
            @Override
            public void onReqSuccess(boolean isCache, Item item) {
                seen.add(isCache + ":" + item.name);
                if (!isCache) last.set(item.name);
            }
        };
        CacheRequestHelper.request(3, api.getItem("1", "en"), callback);
        waitFor(last);
        last.set(null);
        CacheRequestHelper.request(3, api.getItem("1", "en"), callback);
        waitFor(last);
        assertEquals(Arrays.asList("false:old", "true:old", "false:new"), seen);
    }
}
