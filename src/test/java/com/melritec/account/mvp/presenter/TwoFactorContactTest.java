package com.melritec.account.mvp.presenter;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melritec.account.R;
import com.melritec.account.mvp.model.entity.ContactVerifyBean;
import com.melritec.account.mvp.model.entity.Login;
import com.melritec.account.mvp.ui.activity.PhoneLoginActivity;
import com.melritec.account.mvp.ui.activity.VerificationCodeActivity;
import com.melritec.account.mvp.ui.activity.VerifyPreContactActivity;
import com.melritec.common.ExtraUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * The sign-in page's Security No. and password sign-in refuses a wrong password; the right one needs a
 * second factor, whose page lists where the code can go (the member's phone first, then the email); the member
 * switches to the email, and "next" sends the code there and opens the code screen for it (the code sent
 * completes the sign-in, and the main screen opens).
 */
@RunWith(RobolectricTestRunner.class)
public class TwoFactorContactTest {

    /** "next" is a ButterKnife click: its debounce flag may be left off by an earlier test's dropped looper. */
    @Before
    public void enableButterKnifeTaps() throws Exception {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void signOut() {
        shadowOf(Looper.getMainLooper()).idle();
        UserPrefs.clearLoginCache();
    }

    private static Intent nextStarted() throws InterruptedException {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil(() -> next.updateAndGet(i -> i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(next.get());
        return next.get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theCodeGoesToThePickedContact() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        // the member of Security No. H20001 (account.json account_number_logins), given an email
        Login login = SignIn.signIn(server, "1", "13900000000");
        ((Map<String, JsonObject>) server.state.get("acc_members")).get(login.member_id).addProperty("email", "ann@example.com");
        Intent withChannel = new Intent(RuntimeEnvironment.getApplication(), PhoneLoginActivity.class).putExtra("channel", "Account");
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class, withChannel).setup().get();
        ((EditText) screen.findViewById(R.id.et_account)).setText("H20001");
        ((EditText) screen.findViewById(R.id.et_password)).setText("abc123456");
        screen.findViewById(R.id.tv_login).performClick();
        waitUntil(() -> "The account or password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        ((EditText) screen.findViewById(R.id.et_password)).setText("abc12345");
        screen.findViewById(R.id.tv_login).performClick();

        Intent started = nextStarted();
        assertEquals(VerifyPreContactActivity.class.getName(), started.getComponent().getClassName());
        VerifyPreContactActivity contacts = Robolectric.buildActivity(VerifyPreContactActivity.class, started).setup().get();
        TextView contact = contacts.findViewById(R.id.tv_contact);
        assertEquals("+1 13900000000", contact.getText().toString());
        contacts.getTitleBar().getTitleBarRightBtn().performClick();
        assertEquals("ann@example.com", contact.getText().toString());
        contacts.findViewById(R.id.btn_next).performClick();

        Intent code = nextStarted();
        assertEquals(VerificationCodeActivity.class.getName(), code.getComponent().getClassName());
        assertEquals("ann@example.com", code.getStringExtra("email"));
        assertTrue(server.called("/v1/auth/email/send_code"));

        VerificationCodeActivity codeScreen = Robolectric.buildActivity(VerificationCodeActivity.class, code).setup().get();
        String pending = UserPrefs.getToken();
        ((EditText) codeScreen.findViewById(R.id.cet_code)).setText(((Map<String, String>) server.state.get("acc_codes")).get("ann@example.com"));
        assertEquals("global.longbridge.app.android.MainActivity", nextStarted().getComponent().getClassName());
        assertTrue(server.called("/v1/auth/trade/code_Login"));
        assertTrue(!UserPrefs.getToken().isEmpty() && !pending.equals(UserPrefs.getToken()));
    }

    /** A second factor that offers neither a phone nor an email leaves "next" with nothing to send to. */
    @Test
    public void nextSendsNothingWithoutAPhoneOrEmail() {
        ContactVerifyBean authenticator = new ContactVerifyBean();
        authenticator.type = 3;
        ContactVerifyBean.ContactVerifyList list = new ContactVerifyBean.ContactVerifyList();
        list.tfa_list = Collections.singletonList(authenticator);
        ExtraUtils.put("login_tfa_data", list);
        Intent started = new Intent(RuntimeEnvironment.getApplication(), VerifyPreContactActivity.class).putExtra("param_tfa_scene", 7);
        VerifyPreContactActivity contacts = Robolectric.buildActivity(VerifyPreContactActivity.class, started).setup().get();
        contacts.findViewById(R.id.btn_next).performClick();
        ExtraUtils.put("login_tfa_data", null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
