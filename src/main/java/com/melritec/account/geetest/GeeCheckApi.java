package com.melritec.account.geetest;

/**
 * Captcha re-check asked for by a 403 reply. This build has no captcha SDK (see GeetestHelper):
 * the next check passes at once, so there is nothing to start or reset here.
 */
public class GeeCheckApi {
    public static void startCheck() {
    }

    public static void resetCaptcha() {
    }
}
