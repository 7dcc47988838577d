package com.melritec.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melritec.common.global.entity.LiveUnReadEntity;
import com.melritec.core.cache.CacheRequestHelper;
import com.melritec.core.network.annotation.Cmd;
import com.melritec.core.network.annotation.GET;
import com.melritec.core.network.annotation.PBParam;
import com.melritec.quote.optionbrief.OptionBriefRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import app.api.ApiService;

import callback.RequestCallback;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class NetworkRequestTest {
    public static class SocketTask {
        final int command;
        final byte[] body;

        public SocketTask(int command, byte[] body) {
            this.command = command;
            this.body = body;
        }
    }

    interface SocketApi {
        @Cmd(2)
        @GET("/v1/quote/option/detail")
        SocketTask fetchOptionDetailBrief(@PBParam OptionBriefRequest request);
    }

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        NetworkConfig.getInstance().setBaseUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        NetworkConfig.getInstance().setBaseUrl(null);
        server.shutdown();
    }

    private static void waitFor(AtomicReference<?> ref) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60_000; ref.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ref.get() == null) Thread.sleep(20);
        }
    }

    /**
     * Hands the answers in turn to this test's requests, and a 404 to any other: the app's start fetches its configs
     * (app config, tenant configs, currency rates) on its own, and such a request must take none of the answers.
     */
    private void answer(Predicate<RecordedRequest> mine, MockResponse... answers) {
        List<MockResponse> left = new ArrayList<>(Arrays.asList(answers));
        server.setDispatcher(new Dispatcher() {
            @Override
            public synchronized MockResponse dispatch(RecordedRequest request) {
                return mine.test(request) && !left.isEmpty() ? left.remove(0) : new MockResponse().setResponseCode(404);
            }
        });
    }

    /** The next request of this test, passing over those that the app sent on its own. */
    private RecordedRequest take(Predicate<RecordedRequest> mine) throws InterruptedException {
        RecordedRequest request;
        do {
            request = server.takeRequest(60, TimeUnit.SECONDS);
        } while (request != null && !mine.test(request));
        return request;
    }

    private static Predicate<RecordedRequest> path(String prefix) {
        return request -> request.getPath().startsWith(prefix);
    }

    @Test
    public void getSendsItsQueryParameterAndParsesTheEnvelopeData() throws Exception {
        answer(path("/v1/auth/captcha"), new MockResponse().setBody("{\"code\":0,\"message\":\"ok\",\"data\":{\"captcha_id\":\"c1\"}}"));
        AtomicReference<Map<String, String>> result = new AtomicReference<>();
        ApiService.api.getCaptcha("login").enqueue(new RequestCallback<Map<String, String>>() {
            @Override
            public void onReqSuccess(Map<String, String> data) {
                result.set(data);
            }
        });
        RecordedRequest request = take(path("/v1/auth/captcha"));
        assertEquals("GET", request.getMethod());
        assertEquals("/v1/auth/captcha?type=login", request.getPath());
        waitFor(result);
        assertEquals("c1", result.get().get("captcha_id"));
    }

    @Test
    public void pathParameterAndErrorEnvelopeReachTheCallbackWithCodeMessageAndData() throws Exception {
        answer(path("/lives/"), new MockResponse().setBody("{\"code\":401044,\"message\":\"denied\",\"data\":{\"k\":1}}"));
        AtomicReference<String> failed = new AtomicReference<>();
        AtomicReference<String> data = new AtomicReference<>();
        ApiService.api.getLiveUnread("42").enqueue(new RequestCallback<LiveUnReadEntity>() {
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
        RecordedRequest request = take(path("/lives/"));
        assertEquals("GET", request.getMethod());
        assertEquals("/lives/42/unread", request.getPath());
        waitFor(failed);
        assertEquals("401044:denied", failed.get());
        assertEquals("{\"k\":1}", data.get());
    }

    @Test
    public void dataNotOfTheCallsTypeFailsTheCallback() throws Exception {
        // An empty list where the call takes an object: the callback hears a failure.
        answer(path("/lives/"), new MockResponse().setBody("{\"code\":0,\"data\":[]}"));
        AtomicReference<Integer> failed = new AtomicReference<>();
        ApiService.api.getLiveUnread("42").enqueue(new RequestCallback<LiveUnReadEntity>() {
            @Override
            public void onReqFailed(int code, String message) {
                failed.set(code);
            }
        });
        waitFor(failed);
        assertEquals(Integer.valueOf(-1), failed.get());
    }

    @Test
    public void postSendsParametersAsJsonAndAnHttpErrorFails() throws Exception {
        // The app's own config fetch posts to the same path, asking for its keys (net_black_error among them).
        Predicate<RecordedRequest> mine = request -> request.getPath().equals("/v2/app/config")
                && !request.getBody().snapshot().utf8().contains("net_black_error");
        answer(mine, new MockResponse().setBody("{\"code\":0,\"data\":{\"theme\":\"dark\"}}"), new MockResponse().setResponseCode(500).setBody("boom"));
        ApiResponse<Map<String, String>> ok = ApiService.api.getAppConfig("android", new String[]{"theme", "lang"}).execute();
        RecordedRequest request = take(mine);
        assertEquals("POST", request.getMethod());
        assertEquals("/v2/app/config", request.getPath());
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        assertEquals("android", body.get("platform").getAsString());
        assertEquals(2, body.getAsJsonArray("keys").size());
        assertTrue(ok.isSuccess());
        assertEquals("dark", ok.getData().get("theme"));

        ApiResponse<Map<String, String>> failed = ApiService.api.getAppConfig("android", null).execute();
        assertFalse(failed.isSuccess());
        assertEquals(500, failed.getCode());
        assertEquals(500, failed.errorBody().getCode());
        assertNull(failed.getData());
    }

    @Test
    public void cacheableCallHandsItsLastAnswerFirstThenTheNetworks() throws Exception {
        // The tenant configs that the app fetches on its own come from the same path, in another format.
        answer(request -> request.getPath().startsWith("/v1/config/for_app") && request.getPath().contains("format=json"),
                new MockResponse().setBody("{\"code\":0,\"data\":\"old\"}"), new MockResponse().setBody("{\"code\":0,\"data\":\"new\"}"));
        List<String> seen = new ArrayList<>();
        AtomicReference<String> last = new AtomicReference<>();
        RequestCallback<String> callback = new RequestCallback<String>() {
            @Override
            public void onReqSuccess(boolean isCache, String value) {
                seen.add(isCache + ":" + value);
                if (!isCache) last.set(value);
            }
        };
        CacheRequestHelper.request(3, ApiService.api.getConfigForApp("json", "AppDataLicence"), callback);
        waitFor(last);
        last.set(null);
        CacheRequestHelper.request(3, ApiService.api.getConfigForApp("json", "AppDataLicence"), callback);
        waitFor(last);
        assertEquals(Arrays.asList("false:old", "true:old", "false:new"), seen);
    }

    @Test
    public void socketCallCarriesItsCommandAndMessageBytes() throws InterruptedException {
        SocketTask task = NetworkConfig.getInstance().create(SocketApi.class).fetchOptionDetailBrief(new OptionBriefRequest("ST/US/AAPL"));
        assertEquals(2, task.command);
        assertEquals("ST/US/AAPL", new String(task.body, StandardCharsets.UTF_8));
        RecordedRequest request;
        while ((request = server.takeRequest(0, TimeUnit.MILLISECONDS)) != null) {
            assertFalse(request.getPath(), request.getPath().startsWith("/v1/quote/option"));
        }
    }

    @Test
    public void serverTimeFollowsTheNowHeaderInSecondsAndIgnoresAMissingOne() {
        // A config of its own: the shared one also takes the x-now of each start's ping (NetStateManager.fetchRegion),
        // which may answer at any time during this test.
        NetworkConfig config = new NetworkConfig();
        config.setServerTime("1700000000");
        assertTrue(Math.abs(config.getServerTime() - 1_700_000_000_000L) < 5_000);
        config.setServerTime((String) null);
        config.setServerTime("soon");
        assertTrue(Math.abs(config.getServerTime() - 1_700_000_000_000L) < 5_000);
    }
}
