package com.melritec.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.mvp.ui.activity.WelcomeActivity;
import com.melritec.account.ui.dialog.AccountAgreementDialog;
import com.melritec.common.dialog.TouristGuideDialog;
import com.melritec.common.router.service.AccountService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * A guest who tries a member's action gets the "log in first" guide (type 1), or the welcome page (type 0);
 * a member who agrees to the options agreement has it sent for the account's channel, and options then count as on.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestGateTest {

    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    private static TouristGuideDialog guide(AppCompatActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TouristGuideDialog) return (TouristGuideDialog) f;
        }
        return null;
    }

    @Test
    public void aGuestIsAskedToLogInOrSentToWelcome() {
        UserPrefs.clearLoginCache();
        AccountService service = (AccountService) ARouter.getInstance().build("/account/service").navigation();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        service.checkTradeQualification(activity, 1, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.common_login_first), guide(activity).getArguments().getString("title"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        service.checkTradeQualification(activity, 0, null, null, null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theOptionsAgreementAgreedIsSentAndOptionsAreOn() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        AccountService service = (AccountService) ARouter.getInstance().build("/account/service").navigation();
        AtomicBoolean loaded = new AtomicBoolean();
        service.requestAccountStatus(item -> loaded.set(true));
        waitUntil(loaded::get);
        assertFalse(service.isOptionEnabled());

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        service.attachAccountActivity(activity);
        shadowOf(Looper.getMainLooper()).idle();
        AccountAgreementDialog agreement = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AccountAgreementDialog) agreement = (AccountAgreementDialog) f;
        }
        agreement.getRightBtn().performClick();
        waitUntil(service::isOptionEnabled);
        assertTrue(service.isOptionEnabled());
        for (StandInServer.Req r : server.calls) {
            if (r.path.equals("/v1/member/account/options/agree")) assertEquals("lb", r.param("account_channel"));
        }
    }
}
