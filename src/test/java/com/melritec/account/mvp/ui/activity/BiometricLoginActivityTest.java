package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.R;
import com.melritec.account.mvp.model.entity.Login;
import com.melritec.account.utils.AccountStateHolder;
import com.melritec.common.global.entity.LastMember;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.uitls.JsonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import account.api.AccountApi;
import callback.RequestCallback2;
import global.longbridge.app.android.MainActivity;
import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * The quick sign-in page. With no member who turned biometric sign-in on, it hands over to the welcome page;
 * a member who signed in on this device and turned it on is greeted, readably on the page's painted background, and
 * passing the prompt signs them in again.
 */
@RunWith(RobolectricTestRunner.class)
public class BiometricLoginActivityTest {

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
    public void withoutABiometricMemberGoesToWelcome() throws InterruptedException {
        ARouter.getInstance().build("/account/biometricLogin").navigation();
        BiometricLoginActivity activity = Robolectric.buildActivity(BiometricLoginActivity.class, nextStarted()).setup().get();

        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLastMemberSignsInAgainAfterThePrompt() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowBiometricManager biometrics = Shadow.extract(app.getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(true);
        biometrics.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        // a member signs in on this device, then turns biometric sign-in on (as its setting page does)
        FragmentActivity front = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccountStateHolder.handleLoginSuccess(front, SignIn.signIn(server), "");
        AccountService account = (AccountService) ARouter.getInstance().build("/account/service").navigation();
        waitUntil(() -> account.lastMember() != null);
        AtomicReference<Map<String, String>> switched = new AtomicReference<>();
        AccountApi.service.switchBiometricLogin(1).enqueue(new RequestCallback2<Map<String, String>>() {
            @Override
            public void onReqSuccess(Map<String, String> result) {
                switched.set(result);
            }
        });
        waitUntil(() -> switched.get() != null);
        account.setBiometricToken(JsonUtils.fromJson(switched.get().get("credentials"), Login.CredentialsBean.class).token);
        LastMember member = account.lastMember();
        assertTrue(member.isBiometric());
        UserPrefs.clearLoginCache();
        server.state.remove("acc_current");
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen of the first sign-in
        }

        ARouter.getInstance().build("/account/biometricLogin").navigation();
        BiometricLoginActivity activity = Robolectric.buildActivity(BiometricLoginActivity.class, nextStarted()).setup().get();
        TextView name = activity.findViewById(R.id.user_name);
        assertEquals("New Member", name.getText().toString());
        View content = activity.findViewById(R.id.ll_content);
        assertSame(content, name.getParent());
        assertTrue(ColorUtils.calculateContrast(name.getCurrentTextColor(), ((ColorDrawable) content.getBackground()).getColor()) >= 4.5);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(member.getMemberId(), server.state.get("acc_current"));
        assertTrue(activity.isFinishing());
    }
}
