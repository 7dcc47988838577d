package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.melritec.account.AccountManager;
import com.melritec.account.R;
import com.melritec.common.uiLib.InputView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import prefs.UserPrefs;
import stubs.server.StandInServer;

/**
 * Before the login password is changed it is checked again: a wrong one is refused with the server's message,
 * the right one opens the new-password screen, and both close once the new one is set; as the second factor of a
 * one-key sign-in it signs the member in.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckPasswordActivityTest {
    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    /** The signed-up member's login password is set to abcd1234; the check screen of the type opens. */
    @SuppressWarnings("unchecked")
    private static CheckPasswordActivity open(StandInServer server, int type) throws InterruptedException {
        JsonObject member = ((Map<String, JsonObject>) server.state.get("acc_members")).values().iterator().next();
        member.addProperty("password", "abcd1234");
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/account/checkPassword").withInt("type", type).navigation();
        AtomicReference<Intent> opened = new AtomicReference<>();
        waitUntil(() -> opened.updateAndGet(i -> i != null ? i : shadowOf(app).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(CheckPasswordActivity.class, opened.get()).setup().get();
    }

    @Test
    public void refusesAWrongLoginPasswordAndGoesOnWithTheRightOne() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(signIn(server));
        Application app = RuntimeEnvironment.getApplication();
        CheckPasswordActivity activity = open(server, 1);
        InputView input = activity.findViewById(R.id.input_password);

        input.getEditText().setText("abcd9999");
        activity.findViewById(R.id.tv_next).performClick();
        waitUntil(() -> "The password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The password is incorrect", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).peekNextStartedActivity());

        input.getEditText().setText("abcd1234");
        activity.findViewById(R.id.tv_next).performClick();
        AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil(() -> next.updateAndGet(i -> i != null ? i : shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull(next.get());
        assertEquals(SetPasswordActivity.class.getName(), next.get().getComponent().getClassName());

        // the new password set, the check screen closes with the new-password screen
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, next.get()).setup().get();
        ((EditText) set.findViewById(R.id.et_password)).setText("abcd5678");
        ((EditText) set.findViewById(R.id.et_password_again)).setText("abcd5678");
        set.findViewById(R.id.tv_next).performClick();
        waitUntil(set::isFinishing);
        assertTrue(activity.isFinishing());
    }

    /** The trade password (here for biometric sign-in) is typed in digits that show masked. */
    @Test
    public void theTradePasswordShowsMasked() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(signIn(server));
        EditText field = open(server, 4).findViewById(R.id.et_trade_password);
        field.setText("147");
        assertEquals("\u2022\u2022\u2022", field.getTransformationMethod().getTransformation(field.getText(), field).toString());
    }

    @Test
    public void theLoginPasswordShowsMaskedAndCompletesAOneKeySignIn() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        signIn(server); // the member whom the one-key sign-in holds: no session on the phone yet
        CheckPasswordActivity activity = open(server, 6);
        EditText field = ((InputView) activity.findViewById(R.id.input_password)).getEditText();
        field.setText("abcd1234");
        assertEquals("\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022", field.getTransformationMethod().getTransformation(field.getText(), field).toString());
        activity.findViewById(R.id.tv_next).performClick();
        waitUntil(AccountManager::isSessionValid);
        assertTrue(AccountManager.isSessionValid());
    }
}
