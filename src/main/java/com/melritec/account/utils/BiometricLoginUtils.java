package com.melritec.account.utils;

import android.content.Context;

import androidx.biometric.BiometricManager;

import com.melritec.account.AccountManager;

import appcontext.AppContextHolder;

/**
 * Quick sign-in with biometrics: whether the device can do it and whether the member turned it on.
 */
public class BiometricLoginUtils {
    /** Set while an expired session is being re-established by a biometric sign-in. */
    public static boolean isHandlingExpire;

    public static boolean isAvailable(Context context) {
        return BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                == BiometricManager.BIOMETRIC_SUCCESS;
    }

    public static boolean isEnabled() {
        return AccountManager.isBiometricEnabled(false) && isAvailable(AppContextHolder.getContext());
    }
}
