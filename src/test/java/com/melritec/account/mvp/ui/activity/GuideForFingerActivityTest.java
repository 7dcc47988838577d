package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.account.R;
import com.melritec.common.uiLib.CustomTitleBar;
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

import java.util.concurrent.atomic.AtomicReference;

import prefs.AccountEnv;

/** After a trade password is set, the finger guide asks for the fingerprint; confirming turns fingerprint trading on and keeps the password. */
@RunWith(RobolectricTestRunner.class)
public class GuideForFingerActivityTest {
    @After
    public void turnOff() {
        AccountManager.setFingerprintEnabled(false);
        AccountEnv.saveFingerPassword("");
    }

    @Test
    public void confirmedFingerprintTurnsFingerprintTradingOn() throws InterruptedException {
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        ARouter.getInstance().build("/mine/fingerGuide").withString(GuideForFingerActivity.PARAM_PWD, "135790").navigation();
        AtomicReference<Intent> opened = new AtomicReference<>();
        waitUntil(() -> opened.updateAndGet(i -> i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        GuideForFingerActivity activity = Robolectric.buildActivity(GuideForFingerActivity.class, opened.get()).setup().get();
        assertEquals(activity.getString(R.string.account_guide_finger_title),
                ((CustomTitleBar) activity.findViewById(R.id.customTitleBar)).getTitleBarTitle().getText().toString());

        activity.findViewById(R.id.tv_open).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        CommonDialog dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonDialog) dialog = (CommonDialog) f;
        }
        assertNotNull(dialog);
        dialog.getRightBtn().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertTrue(AccountManager.isFingerprintEnabled());
        assertEquals("135790", AccountEnv.getTradePwd());
    }
}
