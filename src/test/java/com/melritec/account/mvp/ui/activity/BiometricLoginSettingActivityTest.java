package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.biometrics.BiometricManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.melritec.account.AccountManager;
import com.melritec.account.R;
import com.melritec.account.mvp.model.entity.Login;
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

import java.util.Map;

import prefs.UserPrefs;
import stubs.server.StandInServer;

/** Biometric sign-in is switched on after the member allows it and passes the prompt; the server gives the device its credentials. */
@RunWith(RobolectricTestRunner.class)
public class BiometricLoginSettingActivityTest {
    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void switchingOnAsksThenPromptsThenTheServerKeepsIt() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(signIn(server));
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        BiometricLoginSettingActivity activity = Robolectric.buildActivity(BiometricLoginSettingActivity.class).setup().get();

        assertTrue(((CommonListItemView) activity.findViewById(R.id.item_biometric)).getSwitch().isShown());
        ((CommonListItemView) activity.findViewById(R.id.item_biometric)).getSwitch().setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        CommonDialog dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonDialog) dialog = (CommonDialog) f;
        }
        assertNotNull(dialog);
        dialog.getRightBtn().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        waitUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        JsonObject member = ((Map<String, JsonObject>) server.state.get("acc_members")).values().iterator().next();
        assertTrue(member.has("bio_token"));
        assertEquals(member.get("member_id").getAsString(), ((Map<String, String>) server.state.get("acc_tokens")).get(member.get("bio_token").getAsString()));
    }

    /** Switching biometric sign-in off forgets the device's credential, so a logout no longer offers it. */
    @Test
    public void switchingOffForgetsTheCredential() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountStateHolder.handleLoginSuccess(null, signIn(server), "");
        AccountService account = (AccountService) ARouter.getInstance().build("/account/service").navigation();
        waitUntil(() -> account.getLastMember() != null);
        account.setBiometricToken("bio-1.secret");
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        BiometricLoginSettingActivity activity = Robolectric.buildActivity(BiometricLoginSettingActivity.class).setup().get();
        CommonListItemView item = activity.findViewById(R.id.item_biometric);
        assertTrue(item.getSwitch().isChecked());

        item.getSwitch().setChecked(false);
        waitUntil(() -> server.called("/v1/auth/bio_login_switch") && !account.getLastMember().isBiometric());

        assertFalse(item.getSwitch().isChecked());
        assertFalse(account.getLastMember().isBiometric());
    }

    private static void signInAs(AccountService account, Login login) throws InterruptedException {
        AccountStateHolder.handleLoginSuccess(null, login, "");
        waitUntil(() -> account.getLastMember() != null && login.member_id.equals(account.getLastMember().getMemberId()));
    }

    /** One phone, two members: the credential given to one stays when the other gets theirs. */
    @Test
    public void eachMemberOfThePhoneKeepsTheirCredential() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountService account = (AccountService) ARouter.getInstance().build("/account/service").navigation();
        Login first = signIn(server, "852", "61230002");
        signInAs(account, first);
        account.setBiometricToken("bio-1.secret");
        signInAs(account, signIn(server, "852", "61230001"));
        account.setBiometricToken("bio-2.secret");
        signInAs(account, first);
        assertEquals("bio-1.secret", account.getLastMember().getBioToken());
    }
}
