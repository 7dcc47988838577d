package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.melritec.account.R;
import com.melritec.common.router.service.AccountService;
import com.melritec.market.mvp.ui.fragment.MarketTabFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import account.api.AccountApi;
import prefs.UserPrefs;
import stubs.server.StandInServer;

/** The code screen of the phone sign-in (scene "login") sends the code and offers a voice code (+852 is a voice region of the tenant config); a wrong code is refused with the server's message; the code sent signs the member in. Also a third-party sign-in's number. */
@RunWith(RobolectricTestRunner.class)
public class VerificationCodeActivityTest {
    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void refusesAWrongCodeThenSignsInWithTheSentOne() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        MarketTabFragmentTest.serverTenant();
        UserPrefs.setToken("");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationCodeActivity.class)
                .putExtra("mobile", "61234567").putExtra("countryCode", 852).putExtra("challenge", "ticket")
                .putExtra("smsType", "login").putExtra("mobileCanModify", true);
        VerificationCodeActivity activity = Robolectric.buildActivity(VerificationCodeActivity.class, intent).setup().get();
        assertTrue(activity.findViewById(R.id.tv_use_voice).isShown());
        EditText code = activity.findViewById(R.id.cet_code);
        Map<String, String> codes = server.state("acc_codes", java.util.concurrent.ConcurrentHashMap::new);
        // The code is typed once the screen says it went out: a refusal shown before that answer would not be the last toast.
        waitUntil(() -> codes.containsKey("852 61234567") && "Code sent".equals(ShadowToast.getTextOfLatestToast()));
        String sent = codes.get("852 61234567");

        code.setText("000000".equals(sent) ? "111111" : "000000");
        waitUntil(() -> "The verification code is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The verification code is incorrect", ShadowToast.getTextOfLatestToast());
        assertTrue(UserPrefs.getToken().isEmpty());

        code.setText(sent);
        waitUntil(() -> !UserPrefs.getToken().isEmpty());
        assertFalse(UserPrefs.getToken().isEmpty());
        AccountService service = (AccountService) ARouter.getInstance().build("/account/service").navigation();
        assertTrue(service.isLogin());
    }

    /** The number that a third-party sign-in binds: its code signs in a new member with that number. */
    @Test
    public void thirdPartySignInBindsItsNumber() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        UserPrefs.setToken("");
        AccountApi.service.sendVerificationCode("852", "61230000", "sms", "bind_mobile", null, false).executeSync();
        Map<String, String> codes = server.state("acc_codes", java.util.concurrent.ConcurrentHashMap::new);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationCodeActivity.class)
                .putExtra("mobile", "61230000").putExtra("countryCode", 852).putExtra("smsType", "third_login_bind_mobile");
        VerificationCodeActivity activity = Robolectric.buildActivity(VerificationCodeActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.cet_code)).setText(codes.get("852 61230000"));
        waitUntil(() -> !UserPrefs.getToken().isEmpty());
        Map<String, JsonObject> members = server.state("acc_members", java.util.concurrent.ConcurrentHashMap::new);
        assertEquals("61230000", members.get(server.state.get("acc_current")).get("mobile").getAsString());
        assertTrue(server.called("/v1/auth/bind_phone/login"));
    }
}
