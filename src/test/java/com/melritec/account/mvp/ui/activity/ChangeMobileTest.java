package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import prefs.UserPrefs;
import stubs.server.StandInServer;

/**
 * From the phone check (/account/veriMyPhone, change_mobile) the code sent to the member's own number proves identity and opens the new-number screen.
 * The code sent to a new number moves the member to it, on the server and in the app, and the account page opens.
 * Then, once the password that the code allowed is set, the code screen is closed with the password screen.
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
        return enterSentCode(server, Robolectric.buildActivity(VerificationCodeActivity.class, intent).setup().get());
    }

    private static Intent enterSentCode(StandInServer server, VerificationCodeActivity activity) throws InterruptedException {
        Map<String, String> codes = server.state("acc_codes", ConcurrentHashMap::new);
        codes.clear();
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
    public void theCodeScreenClosesWhenThePasswordIsSet() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(signIn(server));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationCodeActivity.class)
                .putExtra("mobile", "61234567").putExtra("countryCode", 852).putExtra("smsType", "set_password");
        ActivityController<VerificationCodeActivity> code = Robolectric.buildActivity(VerificationCodeActivity.class, intent).setup();
        Intent next = enterSentCode(server, code.get());
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<SetPasswordActivity> set = Robolectric.buildActivity(SetPasswordActivity.class, next).setup();
        ((EditText) set.get().findViewById(R.id.et_password)).setText("abcd1234");
        ((EditText) set.get().findViewById(R.id.et_password_again)).setText("abcd1234");
        set.get().findViewById(R.id.tv_next).performClick();
        waitUntil(() -> code.get().isFinishing());
        assertTrue(set.get().isFinishing());
        assertTrue(code.get().isFinishing());
        set.destroy();
        code.destroy();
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
