package com.melritec.common.utils.biometric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.melritec.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.util.concurrent.atomic.AtomicReference;

/** With a finger enrolled, the biometric prompt, titled with the device's biometric type, reports a match as success. */
@RunWith(RobolectricTestRunner.class)
public class BiometricHelperTest {

    @Test
    public void anEnrolledFingerPassesThePrompt() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowBiometricManager biometrics = Shadow.extract(app.getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(true);
        biometrics.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        assertTrue(BiometricHelper.isAvailable(app));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<String> outcome = new AtomicReference<>();
        BiometricHelper.authenticate(activity, new BiometricAuthCallback() {
            @Override
            public void onSuccess() {
                outcome.set("success");
            }

            @Override
            public void onError(BiometricError error) {
                outcome.set("error " + error);
            }

            @Override
            public void onCancel(BiometricCancelReason reason) {
                outcome.set("cancel " + reason);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        BiometricPrompt prompt = ShadowBiometricPrompt.getCurrentPrompt();
        assertNotNull(String.valueOf(outcome.get()), prompt);
        assertEquals(app.getString(R.string.common_biometric_fingerprint), String.valueOf(prompt.getTitle()));

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("success", outcome.get());
    }
}
