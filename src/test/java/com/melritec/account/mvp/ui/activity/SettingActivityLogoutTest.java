package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import com.melritec.account.AccountManager;
import com.melritec.account.R;
import com.melritec.account.utils.AccountStateHolder;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.uiLib.dialog.CommonDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import prefs.UserPrefs;
import stubs.server.StandInServer;

/** Log out from the settings hub: after the confirm the server ends the session, the app clears it and opens the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityLogoutTest {
    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    @Test
    public void logoutClearsTheSessionAndOpensWelcome() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(signIn(server));
        assertTrue(AccountManager.isSessionValid());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CommonListItemView security = activity.findViewById(R.id.item_account_setting);
        assertTrue(security.isShown());
        assertEquals(activity.getString(R.string.account_security_setting), security.getTitle().toString());

        activity.findViewById(R.id.btn_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CommonDialog dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonDialog) dialog = (CommonDialog) f;
        }
        assertNotNull(dialog);
        assertTrue(AccountManager.isSessionValid());
        dialog.getRightBtn().performClick();
        waitUntil(() -> server.called("/v1/auth/logout"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertFalse(server.state.containsKey("acc_current"));
        assertFalse(AccountManager.isSessionValid());
        // The route goes through the interceptors' thread before the screen starts.
        AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil(() -> next.updateAndGet(i -> i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(next.get());
        assertEquals(WelcomeActivity.class.getName(), next.get().getComponent().getClassName());
    }

    /** Once biometric sign-in is switched on, logging out offers the biometric sign-in of that member. */
    @Test
    public void logoutOffersTheBiometricSignInOnceItIsOn() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountStateHolder.handleLoginSuccess(null, signIn(server), "");
        AccountService account = (AccountService) ARouter.getInstance().build("/account/service").navigation();
        waitUntil(() -> account.getLastMember() != null);
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        BiometricLoginSettingActivity biometric = Robolectric.buildActivity(BiometricLoginSettingActivity.class).setup().get();
        ((CommonListItemView) biometric.findViewById(R.id.item_biometric)).getSwitch().setChecked(true);
        confirm(biometric);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        waitUntil(biometric::isFinishing);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the main screen of the sign-in
        }

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_logout).performClick();
        confirm(settings);
        waitUntil(() -> server.called("/v1/auth/logout"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil(() -> next.updateAndGet(i -> i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(BiometricLoginActivity.class.getName(), next.get().getComponent().getClassName());
    }

    private static void confirm(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        CommonDialog dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonDialog) dialog = (CommonDialog) f;
        }
        assertNotNull(dialog);
        dialog.getRightBtn().performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
