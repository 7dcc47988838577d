package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** AC2: with no member who turned biometric sign-in on, the quick sign-in page hands over to the welcome page. */
@RunWith(RobolectricTestRunner.class)
public class BiometricLoginActivityTest {

    private static Intent nextStarted() throws InterruptedException {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil(() -> next.updateAndGet(i -> i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(next.get());
        return next.get();
    }

    @Test
    public void withoutABiometricMemberGoesToWelcome() throws InterruptedException {
        ARouter.getInstance().build("/account/biometricLogin").navigation();
        BiometricLoginActivity activity = Robolectric.buildActivity(BiometricLoginActivity.class, nextStarted()).setup().get();

        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
