package com.melritec.mdtrade.service;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.melritec.common.dialog.ThirdShareDialog;
import com.melritec.common.webview.ClickTracker;
import com.melritec.common.webview.LBWebView;
import com.melritec.trade.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The order-reward page, with the trade JS API on its web view, asks for the reward to be shared: once its
 * capture is done the share sheet shows with the captured image.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeJsApiTest {

    @Test
    public void theRewardCaptureOpensTheShareSheetWithTheImage() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LBWebView webView = new LBWebView(activity);
        activity.setContentView(webView);
        ClickTracker.addJavascriptObject(activity, webView, TradeJsApi.class);
        JSONObject reward = new JSONObject().put("width", 120).put("height", 200)
                .put("capture_url", "https://example.invalid/reward/capture").put("share_url", "https://example.invalid/reward")
                .put("share_title", "Order reward").put("share_text", "My reward");

        // the page asks for the share (the capture page loads), then tells that its capture is done
        String answer = webView.callNative("lbOrderRewardShare", new JSONObject().put("data", reward).put("_dscbstub", 1).toString());
        assertTrue(answer, new JSONObject(answer).getInt("code") == 0);
        webView.callNative("lbOrderRewardCaptureFinish", new JSONObject().put("data", reward).put("_dscbstub", 2).toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("ThirdShareDialog") != null);

        ThirdShareDialog sheet = (ThirdShareDialog) activity.getSupportFragmentManager().findFragmentByTag("ThirdShareDialog");
        assertNotNull(sheet);
        ImageView capture = sheet.getContentContainer().findViewById(R.id.iv_capture);
        assertNotNull(capture);
        assertNotNull(capture.getDrawable());
    }

    /** Each web view's loads, by URL, with the headers sent. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        static final Map<String, Map<String, String>> loads = new ConcurrentHashMap<>();

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(url, headers);
            loads.put(url, headers);
        }
    }

    @Test
    @Config(shadows = RecordingWebView.class)
    public void aCapturePageOfAnotherHostLoadsWithoutTheTokenHeaders() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LBWebView webView = new LBWebView(activity);
        activity.setContentView(webView);
        ClickTracker.addJavascriptObject(activity, webView, TradeJsApi.class);
        String other = "https://example.invalid/reward/capture";
        String own = ClickTracker.getBaseUrl() + "/reward/capture";
        for (String capture : new String[]{other, own}) {
            JSONObject reward = new JSONObject().put("width", 120).put("height", 200)
                    .put("capture_url", capture).put("share_url", "https://example.invalid/reward");
            webView.callNative("lbOrderRewardShare", new JSONObject().put("data", reward).put("_dscbstub", 1).toString());
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(RecordingWebView.loads.get(other).containsKey("x-bridge-token"));
        assertTrue(RecordingWebView.loads.get(own).containsKey("x-bridge-token"));
    }
}
