package com.melritec.account.geetest;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;

/**
 * What the welcome page runs once it is up: a screen that opened it leaves its follow-up here
 * (close itself, finish a logout, re-run a login check), and the welcome page runs it once.
 */
public class GeetestCallbackHolder {
    public static PendingCallback pendingCallback;

    public interface PendingCallback {
        void invoke();
    }

    /** One-key carrier login: on while the carrier stand-in offers a number (GeetestHelper). */
    public static boolean isOneLoginEnabled() {
        return GeetestHelper.hasPrefetchedNumber();
    }

    /** The page configuration as the SDK takes it; the offset is already in the layout. */
    public static AuthRegisterXmlConfig wrapConfig(AuthRegisterXmlConfig config, int offsetDp) {
        return config;
    }
}
