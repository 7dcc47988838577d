package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melritec.account.AccountManager;
import com.melritec.account.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import account.api.AccountApi;
import callback.RequestCallback;
import stubs.server.StandInServer;

/**
 * The trade two-factor check is switched with a code on the code screen: on, then off again, each time closing
 * the phone check page and the code screen under the setting page; once on, the phone check page
 * (/account/veriMyPhone) offers to turn it off.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoFactorSwitchTest {


    @SuppressWarnings("unchecked")
    private static String sendCode(StandInServer server) throws InterruptedException {
        AtomicReference<String> sent = new AtomicReference<>();
        AccountApi.service.sendVerificationCode("852", "61234567", "sms", "login", null, false).enqueue(new RequestCallback<String>() {
            @Override
            public void onReqSuccess(String data) {
                sent.set(((Map<String, String>) server.state.get("acc_codes")).get("852 61234567"));
            }
        });
        waitUntil(() -> sent.get() != null);
        return sent.get();
    }

    @SuppressWarnings("unchecked")
    private static String serverSwitch(StandInServer server) {
        JsonObject member = ((Map<String, JsonObject>) server.state.get("acc_members")).values().iterator().next();
        return member.getAsJsonObject("setting").get("two_factors_check").getAsString();
    }

    private static void switchWithCode(String code) throws InterruptedException {
        VerifyMyPhoneActivity phone = Robolectric.buildActivity(VerifyMyPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VerifyMyPhoneActivity.class).putExtra("type", "trade_auth_2fa")).setup().get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationCodeActivity.class)
                .putExtra("mobile", "61234567").putExtra("countryCode", 852).putExtra("smsType", "trade_auth_2fa");
        VerificationCodeActivity activity = Robolectric.buildActivity(VerificationCodeActivity.class, intent).setup().get();
        boolean before = AccountManager.isSecondVerifyEnabled();
        ((EditText) activity.findViewById(R.id.cet_code)).setText(code);
        waitUntil(() -> AccountManager.isSecondVerifyEnabled() != before && activity.isFinishing());
        assertTrue(activity.isFinishing());
        assertTrue(phone.isFinishing());
    }

    /** The title of the phone check page for the switch: the change that it offers. */
    private static String offeredSwitch() {
        ActivityController<VerifyMyPhoneActivity> page = Robolectric.buildActivity(VerifyMyPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VerifyMyPhoneActivity.class).putExtra("type", "trade_auth_2fa")).setup();
        String title = page.get().getTitle().toString();
        page.destroy();
        return title;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void switchesTheTradeCheckOnAndOff() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        signIn(server);
        AccountManager.setSecondVerifyEnabled(false);

        switchWithCode(sendCode(server));
        assertTrue(AccountManager.isSecondVerifyEnabled());
        assertEquals("open", serverSwitch(server));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.account_verify_second_close), offeredSwitch());

        switchWithCode(sendCode(server));
        assertEquals("close", serverSwitch(server));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.account_verify_second_open), offeredSwitch());
    }
}
