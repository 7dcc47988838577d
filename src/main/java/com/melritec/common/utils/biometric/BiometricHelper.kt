package com.melritec.common.utils.biometric

import android.content.Context
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import com.melritec.common.R

/** The app's biometric prompt in one call, and the name of the device's biometric kind. */
object BiometricHelper {

    /** "Face" where the device has face unlock and no fingerprint reader, else "Fingerprint" or the general name. */
    @JvmStatic
    fun getBiometricName(context: Context): String {
        val pm = context.packageManager
        val res = when {
            pm.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT) -> R.string.common_biometric_fingerprint
            pm.hasSystemFeature(PackageManager.FEATURE_FACE) -> R.string.common_biometric_face
            else -> R.string.common_biometric_generic
        }
        return context.getString(res)
    }

    @JvmStatic
    fun isAvailable(context: Context?): Boolean = BiometricAuthHelper.isBiometricAvailable(context)

    /** Prompts with the biometric name as the title. */
    @JvmStatic
    fun authenticate(activity: FragmentActivity, callback: BiometricAuthCallback) {
        BiometricAuthHelper.authenticate(activity, BiometricAuthConfig(getBiometricName(activity)), callback)
    }
}
