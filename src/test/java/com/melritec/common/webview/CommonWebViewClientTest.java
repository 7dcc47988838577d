package com.melritec.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;


import com.melritec.common.router.BusinessInterceptorProxy;
import com.melritec.common.router.ResultRequester;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Links tapped in a web view leave it: dialer, app routes, and anchors to a new web page with a close button. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewClientTest {
    private Application app;
    private WebView webView;
    private final CommonWebViewClient client = new CommonWebViewClient();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        webView = new WebView(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private Intent nextStarted() throws InterruptedException {
        Activity host = (Activity) webView.getContext();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null || shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent != null ? intent : shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void linksLeaveTheWebViewByKind() throws InterruptedException {
        assertTrue(client.shouldOverrideUrlLoading(webView, request("tel:12345")));
        Intent dial = nextStarted();
        assertNotNull(dial);
        assertEquals(Uri.parse("tel:12345"), dial.getData());

        List<String> routed = new ArrayList<>();
        BusinessInterceptorProxy.register(new ResultRequester() {
            @Override
            public void requestResult(Bundle bundle, ResultListener listener) {
                routed.add(bundle.getString("id"));
            }

            @Override
            public String getRequestKey() {
                return "/weblink/page";
            }
        });
        assertTrue(client.shouldOverrideUrlLoading(webView, request("lb://page/weblink/page?id=3")));
        assertEquals(List.of("3"), routed);

        // A page's own navigation loads in place; a tapped anchor opens a new page with a close button.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://example.com/next")));
        client.setKeepInApp(true);
        ((ShadowWebView) shadowOf(webView)).setHitTestResult(
                ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.com/a"));
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://example.com/a")));
        Intent page = nextStarted();
        assertNotNull(page);
        assertEquals("https://example.com/a", page.getStringExtra("url"));
        assertTrue(page.getBooleanExtra("isShowCloseBtn", false));
    }
}
