package com.melritec.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.FollowAgentService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import event.H5NotifyEvent;
import stubs.server.MainLooper;
import stubs.server.StandInServer;

/** The in-app web page opens with its title and the app's headers, shows load errors, and closes on the page's notice. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static WebViewActivity open(String title, String url) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.open(from, title, url);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebView webView(WebViewActivity activity) {
        ViewGroup layout = activity.getWebViewLayout();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof WebView) return (WebView) layout.getChildAt(i);
        }
        throw new AssertionError("no web view");
    }

    @Test
    public void trustedPageLoadsWithTitleAndBridgeHeaders() {
        String page = StandInServer.shared().url() + "/spa/help";
        WebViewActivity activity = open("T", page);

        assertEquals("T", activity.getCustomTitleBar().getTitleBarTitle().getText().toString());
        WebView webView = webView(activity);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(page) && loaded.contains("platform=android"));
        assertTrue(shadowOf(webView).getLastAdditionalHttpHeaders().containsKey("x-bridge-token"));

        // An outside site gets neither the app's parameters nor its headers.
        WebView other = webView(open("Other", "https://example.org/a"));
        assertEquals("https://example.org/a", shadowOf(other).getLastLoadedUrl());
        assertTrue(shadowOf(other).getLastAdditionalHttpHeaders().isEmpty());
    }

    @Test
    public void loadErrorShowsTheErrorViewAndBackCloses() {
        WebViewActivity activity = open("T", StandInServer.shared().url() + "/spa/help");
        View errorView = activity.findViewById(8245);
        assertEquals(View.GONE, errorView.getVisibility());

        activity.onLoadError(-2);
        assertEquals(View.VISIBLE, errorView.getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** A fund page's title bar follows the fund, and the icon shows it. */
    @Test
    public void fundPageFollowsTheFundFromTheTitleBar() throws InterruptedException {
        String fund = "FN/HK/CM08FUND";
        FollowAgentService agent = (FollowAgentService) AppRoutes.INSTANCE.openFollowAgentService().navigate().get();
        WebViewActivity activity = open("Fund", StandInServer.shared().url() + "/spa/funds/detail?fundCounterId=" + fund);
        assertFalse(agent.isFollowed(fund));

        activity.getCustomTitleBar().getTitleBarRightBtn().performClick();
        MainLooper.waitUntil(() -> agent.isFollowed(fund));
        assertTrue(agent.isFollowed(fund));
        // The server's answer to the save ends the follow with its toast; wait for it so it lands in this test.
        MainLooper.waitUntil(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(com.melritec.market.R.string.market_follow_success),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageNoticeClosesThePage() {
        WebViewActivity activity = open("T", StandInServer.shared().url() + "/spa/help");
        EventBus.getDefault().post(new H5NotifyEvent("refresh", null));
        assertFalse(activity.isFinishing());
        EventBus.getDefault().post(new H5NotifyEvent("close", null));
        assertTrue(activity.isFinishing());
    }
}
