package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StandInServer;

/** AC1: with no one-key carrier login on offer, the welcome page hands over to the phone sign-in, whose number goes on to the code screen with the code sent. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private static Intent next(Class<? extends Activity> type) throws InterruptedException {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil(() -> next.updateAndGet(i -> i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(next.get());
        assertEquals(type.getName(), next.get().getComponent().getClassName());
        return next.get();
    }

    @Test
    public void welcomeGoesToPhoneSignInAndOnToTheCodeScreen() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        ARouter.getInstance().build("/account/welcome").navigation();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next(WelcomeActivity.class)).setup().get();

        PhoneLoginActivity phone = Robolectric.buildActivity(PhoneLoginActivity.class, next(PhoneLoginActivity.class)).setup().get();
        assertTrue(welcome.isFinishing());
        ((EditText) phone.findViewById(R.id.et_country_code)).setText("+852");
        ((EditText) phone.findViewById(R.id.et_phone)).setText("61234567");
        phone.findViewById(R.id.tv_next).performClick();

        Intent code = next(VerificationCodeActivity.class);
        assertEquals("login", code.getStringExtra("smsType"));
        assertEquals("61234567", code.getStringExtra("mobile"));
    }
}
