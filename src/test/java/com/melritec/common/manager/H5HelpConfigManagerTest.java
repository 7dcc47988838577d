package com.melritec.common.manager;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melritec.common.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The help center opens the in-app web page on the help URL, with no screen to start from. */
@RunWith(RobolectricTestRunner.class)
public class H5HelpConfigManagerTest {

    @Test
    public void helpCenterOpensTheWebPage() throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        H5HelpConfigManager.getInstance().openHelpCenter();
        waitUntil(() -> app.peekNextStartedActivity() != null);
        Intent started = app.getNextStartedActivity();

        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("url"), started.getStringExtra("url").contains("/help"));
    }
}
