package com.melritec.account.geetest;

import android.app.Activity;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;

import java.util.UUID;

import verify.GeeCheckCallback;
import verify.KnowCheckCallback;

/**
 * The captcha and one-key login checks in front of sign-in and code requests. The captcha and
 * carrier SDKs are outside services that this build does not have, so this is their plain
 * stand-in: a captcha check passes at once with a fresh ticket (the server side takes any ticket);
 * a one-pass check passes the same way and hands its values on as a passed check does, so the
 * server decides whether a code is still needed (the stand-in server sends one and asks for it).
 * One-key login is not available, so the caller falls back to a code.
 */
public class GeetestHelper {
    private static boolean verifying;

    public static void init() {
        verifying = false;
    }

    public static void reset() {
        verifying = false;
    }

    public static boolean isVerifying(Activity activity) {
        return verifying;
    }

    /** A carrier number is never prefetched without the carrier SDK. */
    public static boolean hasPrefetchedNumber() {
        return false;
    }

    public static void startOneLogin(Activity activity, AuthRegisterXmlConfig config, GeetestListener listener) {
        listener.onFailed("-1", "one-key login unavailable");
    }

    public static void quitLoginPage() {
        verifying = false;
    }

    public static void hideLoading() {
        verifying = false;
    }

    public void startVerify(String scene, KnowCheckCallback callback, String channel) {
        callback.onSuccess(UUID.randomUUID().toString());
    }

    public void startLoginVerify(String scene, KnowCheckCallback callback, boolean showLoading, String mode) {
        callback.onSuccess(UUID.randomUUID().toString());
    }

    public void startOnepassVerify(String account, String scene, GeeCheckCallback callback, String channel) {
        callback.onResult(UUID.randomUUID().toString(), UUID.randomUUID().toString(), UUID.randomUUID().toString());
    }
}
