package com.melritec.common.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.common.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.MainLooper;

/**
 * The app's typed routes (AppRoutes.instance over the generated route tables) start their screen with the
 * call's arguments as extras; an old path opens the screen now at its new path.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRoutesTest {

    private static Intent nextStarted(Application app) throws InterruptedException {
        AtomicReference<Intent> next = new AtomicReference<>();
        // Routes go through the interceptors' thread before the screen starts.
        MainLooper.waitUntil(() -> next.updateAndGet(i -> i != null ? i : shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull(next.get());
        return next.get();
    }

    @Test
    public void typedRouteStartsItsScreenAndOldPathsGoToTheNewOnes() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppRoutes.instance.openWebView("https://example.com/help", "Help", null, null).navigate(app);
        Intent web = nextStarted(app);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/help", web.getStringExtra("url"));
        assertEquals("Help", web.getStringExtra("title"));

        ARouter.getInstance().build("/mine/account/message_notify").navigation(app);
        assertEquals("com.melritec.account.mvp.ui.activity.MessageNotifyActivity", nextStarted(app).getComponent().getClassName());
    }
}
