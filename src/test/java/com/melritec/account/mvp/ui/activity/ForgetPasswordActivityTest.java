package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.R;
import com.melritec.account.mvp.model.entity.Login;
import com.melritec.account.utils.AccountStateHolder;
import com.melritec.common.uiLib.InputPhoneView;
import com.melritec.common.uiLib.InputView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import account.api.AccountApi;
import callback.RequestCallback;
import prefs.UserPrefs;
import stubs.server.StandInServer;

/**
 * AC7: a forgotten login password is reset by phone: number, the code sent, the new password twice; the new password
 * signs in. By email, a valid address gets a code and the code screen for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
        AccountStateHolder.fromForgetPassword = false;
    }

    private static <T extends Activity> T next(Class<T> type) throws InterruptedException {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil(() -> next.updateAndGet(i -> i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(next.get());
        assertEquals(type.getName(), next.get().getComponent().getClassName());
        return Robolectric.buildActivity(type, next.get()).setup().get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void resetsThePasswordByPhoneAndTheNewOneSignsIn() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        signIn(server);
        ARouter.getInstance().build("/mine/account/forget_password").navigation();
        ForgetPasswordActivity forget = next(ForgetPasswordActivity.class);
        ((InputPhoneView) forget.findViewById(R.id.inputPhone)).getEtPhone().setText("61234567");
        forget.findViewById(R.id.tv_next).performClick();

        VerificationCodeActivity code = next(VerificationCodeActivity.class);
        String sent = ((Map<String, String>) server.state.get("acc_codes")).get("852 61234567");
        ((EditText) code.findViewById(R.id.cet_code)).setText(sent);

        SetPasswordActivity set = next(SetPasswordActivity.class);
        ((EditText) set.findViewById(R.id.et_password)).setText("abcd1234");
        ((EditText) set.findViewById(R.id.et_password_again)).setText("abcd1234");
        set.findViewById(R.id.tv_next).performClick();
        waitUntil(set::isFinishing);
        assertTrue(set.isFinishing());

        AtomicReference<Login> login = new AtomicReference<>();
        AccountApi.service.loginWithPhonePassword("61234567", 852, "abcd1234", "", "", null).enqueue(new RequestCallback<Login>() {
            @Override
            public void onReqSuccess(Login data) {
                login.set(data);
            }
        });
        waitUntil(() -> login.get() != null);
        assertNotNull(login.get());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aValidEmailGetsACodeAndTheCodeScreen() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        Intent email = new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class).putExtra("channel", "Email");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, email).setup().get();
        ((InputView) forget.findViewById(R.id.input_email)).getEditText().setText("ann@example.com");
        forget.findViewById(R.id.tv_next).performClick();

        VerificationCodeActivity code = next(VerificationCodeActivity.class);
        assertEquals("reset_password_email", code.getIntent().getStringExtra("smsType"));
        assertNotNull(((Map<String, String>) server.state.get("acc_codes")).get("ann@example.com"));
    }
}
