package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.melritec.account.AccountManager;
import com.melritec.account.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import prefs.UserPrefs;
import stubs.server.StandInServer;

/**
 * AC5: from the phone check (/account/veriMyPhone, change_mobile) the code sent to the member's own number proves identity and opens the new-number screen.
 * AC6: the code sent to a new number moves the member to it, on the server and in the app, and the account page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeMobileTest {
    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    private static Intent nextStarted() throws InterruptedException {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil(() -> next.updateAndGet(i -> i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(next.get());
        return next.get();
    }

    /** On the code screen the member asks for the code and enters the one the server sent. */
    private static Intent enterSentCode(StandInServer server, Intent intent) throws InterruptedException {
        Map<String, String> codes = server.state("acc_codes", ConcurrentHashMap::new);
        codes.clear();
        VerificationCodeActivity activity = Robolectric.buildActivity(VerificationCodeActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_resend).performClick();
        waitUntil(() -> !codes.isEmpty());
        ((EditText) activity.findViewById(R.id.cet_code)).setText(codes.values().iterator().next());
        return nextStarted();
    }

    @Test
    public void theOwnNumbersCodeOpensTheNewNumberScreen() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(signIn(server));
        ARouter.getInstance().build("/account/veriMyPhone").withString("type", "change_mobile")
                .withString("mobile", "61234567").withInt("countryCode", 852).navigation();
        VerifyMyPhoneActivity verify = Robolectric.buildActivity(VerifyMyPhoneActivity.class, nextStarted()).setup().get();
        verify.findViewById(R.id.btn_next).performClick();
        Intent code = nextStarted();
        assertEquals(VerificationCodeActivity.class.getName(), code.getComponent().getClassName());

        Intent next = enterSentCode(server, code);
        assertEquals(SetPhoneActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theNewNumbersCodeMovesTheMemberToIt() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(signIn(server));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationCodeActivity.class)
                .putExtra("mobile", "69876543").putExtra("countryCode", 852).putExtra("smsType", "change_mobile_new_mobile");
        Intent next = enterSentCode(server, intent);
        assertEquals(AccountManagerActivity.class.getName(), next.getComponent().getClassName());
        JsonObject member = ((Map<String, JsonObject>) server.state.get("acc_members")).values().iterator().next();
        assertEquals("69876543", member.get("mobile").getAsString());
        assertEquals("69876543", AccountManager.getInstance().getMobile());
    }
}
