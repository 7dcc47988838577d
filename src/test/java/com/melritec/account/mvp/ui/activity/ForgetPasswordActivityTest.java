package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.melritec.account.mvp.model.entity.Login;
import com.melritec.account.utils.AccountStateHolder;
import com.melritec.account.utils.PhoneMaskUtils;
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
 * A forgotten login password is reset by phone: country code and number (a wrong number's error line goes as it
 * is mended), the code sent, the new password twice; the new password signs in. By email the same, through the code e-mailed; and a forgotten trade password by email.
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
        signIn(server, "1", "4155550100");
        ARouter.getInstance().build("/mine/account/forget_password").navigation();
        ForgetPasswordActivity forget = next(ForgetPasswordActivity.class);
        assertFalse(forget.findViewById(R.id.input_email).isShown());
        InputPhoneView phone = forget.findViewById(R.id.inputPhone);
        ((EditText) ((ViewGroup) phone.getChildAt(0)).getChildAt(0)).setText("+1");
        phone.getEtPhone().setText("415");
        forget.findViewById(R.id.tv_next).performClick();
        String error = forget.getString(R.string.account_input_phone_error);
        assertTrue(shows(phone, error));
        phone.getEtPhone().setText("4155550100");
        assertFalse(shows(phone, error));
        forget.findViewById(R.id.tv_next).performClick();

        VerificationCodeActivity code = next(VerificationCodeActivity.class);
        assertFalse(code.findViewById(R.id.group_tip).isShown());
        String sent = ((Map<String, String>) server.state.get("acc_codes")).get("1 4155550100");
        ((EditText) code.findViewById(R.id.cet_code)).setText(sent);

        SetPasswordActivity set = next(SetPasswordActivity.class);
        ((EditText) set.findViewById(R.id.et_password)).setText("abcd1234");
        ((EditText) set.findViewById(R.id.et_password_again)).setText("abcd1234");
        set.findViewById(R.id.tv_next).performClick();
        waitUntil(set::isFinishing);
        assertTrue(set.isFinishing());

        AtomicReference<Login> login = new AtomicReference<>();
        AccountApi.service.loginWithPhonePassword("4155550100", 1, "abcd1234", "", "", null).enqueue(new RequestCallback<Login>() {
            @Override
            public void onReqSuccess(Login data) {
                login.set(data);
            }
        });
        waitUntil(() -> login.get() != null);
        assertNotNull(login.get());
    }

    /** Whether a shown view of the screen reads this text. */
    private static boolean shows(View v, CharSequence text) {
        if (v instanceof TextView && v.isShown() && text.toString().contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The member the stand-in made at sign-in has this e-mail address. */
    @SuppressWarnings("unchecked")
    private static JsonObject memberWithEmail(StandInServer server, String email) throws InterruptedException {
        Login login = signIn(server);
        JsonObject member = ((Map<String, JsonObject>) server.state.get("acc_members")).get(login.member_id);
        member.addProperty("email", email);
        return member;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void resetsThePasswordByEmailAndTheNewOneSignsIn() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        memberWithEmail(server, "ann@example.com");
        server.state.remove("acc_current");
        Intent email = new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class).putExtra("channel", "Email");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, email).setup().get();
        assertFalse(forget.findViewById(R.id.inputPhone).isShown());
        ((InputView) forget.findViewById(R.id.input_email)).getEditText().setText("ann@example.com");
        forget.findViewById(R.id.tv_next).performClick();

        VerificationCodeActivity code = next(VerificationCodeActivity.class);
        assertEquals("reset_password_email", code.getIntent().getStringExtra("smsType"));
        assertFalse(code.findViewById(R.id.tv_use_voice).isShown());
        ((EditText) code.findViewById(R.id.cet_code)).setText(((Map<String, String>) server.state.get("acc_codes")).get("ann@example.com"));

        SetPasswordActivity set = next(SetPasswordActivity.class);
        assertTrue(server.called("/v1/member/check_email"));
        ((EditText) set.findViewById(R.id.et_password)).setText("abcd1234");
        ((EditText) set.findViewById(R.id.et_password_again)).setText("abcd1234");
        set.findViewById(R.id.tv_next).performClick();
        waitUntil(set::isFinishing);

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

    /** A forgotten trade password by e-mail: the code screen names the address, and the e-mailed code sets a new one. */
    @Test
    @SuppressWarnings("unchecked")
    public void setsAForgottenTradePasswordByEmail() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        JsonObject member = memberWithEmail(server, "ann@example.com");
        Intent email = new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class)
                .putExtra("type", ForgetPasswordActivity.TYPE_TRADE_PASSWORD).putExtra("channel", "Email");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, email).setup().get();
        ((InputView) forget.findViewById(R.id.input_email)).getEditText().setText("ann@example.com");
        forget.findViewById(R.id.tv_next).performClick();

        VerificationCodeActivity code = next(VerificationCodeActivity.class);
        View screen = code.getWindow().getDecorView();
        assertTrue(shows(screen, code.getString(R.string.account_verification_code_email_done_s, PhoneMaskUtils.maskEmail("ann@example.com"))));
        ((EditText) code.findViewById(R.id.cet_code)).setText(((Map<String, String>) server.state.get("acc_codes")).get("ann@example.com"));

        SetTradePasswordActivity set = next(SetTradePasswordActivity.class);
        ((InputView) set.findViewById(R.id.input_password)).getEditText().setText("246802");
        ((InputView) set.findViewById(R.id.input_password_again)).getEditText().setText("246802");
        set.findViewById(R.id.tv_confirm).performClick();
        waitUntil(set::isFinishing);
        assertEquals("246802", member.get("trade_password").getAsString());
    }
}
