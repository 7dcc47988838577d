package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.R;
import com.melritec.account.geetest.GeetestCallbackHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** A new member's welcome guide (its animation looping) leads from "register" to the sign-in welcome page. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeGuideActivityTest {
    /** The guide leaves its own closing to the welcome page, which this test does not open. */
    @After
    public void dropTheGuidesClosing() {
        GeetestCallbackHolder.pendingCallback = null;
    }

    private static Intent nextStarted() throws InterruptedException {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil(() -> next.updateAndGet(i -> i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(next.get());
        return next.get();
    }

    @Test
    public void registerLeadsToTheWelcomePage() throws InterruptedException {
        ARouter.getInstance().build("/mine/account/welcome_guide").navigation();
        WelcomeGuideActivity guide = Robolectric.buildActivity(WelcomeGuideActivity.class, nextStarted()).setup().get();

        guide.findViewById(R.id.rb_register).performClick();
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
