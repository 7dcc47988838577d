package com.melritec.account.utils;

import android.app.KeyguardManager;
import android.content.Context;

import appcontext.AppContextHolder;

/**
 * Whether this device is locked by a PIN, pattern or biometrics, so that a password reset may ask
 * the member to prove identity first.
 */
public class SecurityUtils {
    public static boolean isSecureEnvironment() {
        KeyguardManager keyguard = (KeyguardManager) AppContextHolder.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isDeviceSecure();
    }
}
