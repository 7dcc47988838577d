package com.melritec.mdtrade.service;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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

import java.time.Duration;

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
}
