package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.melritec.account.R;
import com.melritec.account.geetest.OneLoginAuthActivity;
import com.melritec.account.utils.AccountStateHolder;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.manager.NetStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import prefs.UserPrefs;
import stubs.server.StandInServer;

/** The welcome page's one-key sign-in, and with no carrier number on offer the phone sign-in, whose number goes on to the code screen with the code sent. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private static Intent next(Class<? extends Activity> type) throws InterruptedException {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil(() -> next.updateAndGet(i -> i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(next.get());
        if (type != Activity.class) assertEquals(type.getName(), next.get().getComponent().getClassName());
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

    /** A country code too long for a number is refused as the other wrong inputs are, and the screen stays. */
    @Test
    public void aTooLongCountryCodeIsRefused() {
        PhoneLoginActivity phone = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.et_country_code)).setText("+85212345678901");
        ((EditText) phone.findViewById(R.id.et_phone)).setText("61234567");
        phone.findViewById(R.id.tv_next).performClick();
        assertEquals(phone.getString(R.string.account_input_phone_error), ShadowToast.getTextOfLatestToast());
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * With the carrier offering a number (stub.server.carrier_mobile), the welcome page opens the one-key page
     * with its help, invite code and third-party rows; the terms ticked, the one-key button signs that number in.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void oneKeySignInWithTheCarriersNumber() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        System.setProperty("stub.server.carrier_mobile", "13912345678");
        try {
            NetStateManager.getInstance().checkMainland(null);
            // the tenant's config, as the launch refreshes it, offers an invite code
            AppConfigManager.getInstance().refreshFeaturesAsync();
            waitUntil(() -> NetStateManager.getInstance().isMainland() && AccountStateHolder.isInviteCodeEnabled());
            ARouter.getInstance().build("/account/welcome").navigation();
            Robolectric.buildActivity(WelcomeActivity.class, next(WelcomeActivity.class)).setup();
            Activity page = Robolectric.buildActivity(OneLoginAuthActivity.class, next(OneLoginAuthActivity.class)).setup().get();
            assertTrue(page.findViewById(R.id.gee_tv_welcome_get_help).isShown());
            assertTrue(page.findViewById(R.id.tv_invite_code).isShown());
            waitUntil(() -> ((ViewGroup) page.findViewById(R.id.ll_append_view)).getChildCount() > 0);
            assertTrue(page.findViewById(R.id.ll_append_view).isShown());

            withText(page.getWindow().getDecorView(), "I agree to the carrier's terms of service").performClick();
            withText(page.getWindow().getDecorView(), "One-key sign-in").performClick();
            Intent main = next(Activity.class);
            assertEquals("global.longbridge.app.android.MainActivity", main.getComponent().getClassName());
            assertTrue(server.called("/v2/auth/mobile_login"));
            Map<String, JsonObject> members = server.state("acc_members", ConcurrentHashMap::new);
            assertEquals("13912345678", members.get(server.state.get("acc_current")).get("mobile").getAsString());
        } finally {
            System.clearProperty("stub.server.carrier_mobile");
            NetStateManager.getInstance().checkMainland(null);
            waitUntil(() -> !NetStateManager.getInstance().isMainland());
            UserPrefs.clearLoginCache();
        }
    }
}
