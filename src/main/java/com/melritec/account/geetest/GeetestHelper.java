package com.melritec.account.geetest;

import android.app.Activity;
import android.content.Intent;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;

import java.util.UUID;

import cipher.CodeCipher;

import verify.GeeCheckCallback;
import verify.KnowCheckCallback;

/**
 * The captcha and one-key login checks in front of sign-in and code requests. The captcha and
 * carrier SDKs are outside services that this build does not have, so this is their plain
 * stand-in: a captcha check passes at once with a fresh ticket (the server side takes any ticket);
 * a one-pass check passes the same way and hands its values on as a passed check does, so the
 * server decides whether a code is still needed (the stand-in server sends one and asks for it).
 * One-key login: the carrier offers the number of the setting stub.server.carrier_mobile (a mainland
 * mobile; without it none, and the caller falls back to a code) on its page (OneLoginAuthActivity),
 * and its token is "onelogin." and the number encoded as CodeCipher does, which the stand-in
 * server's /v2/auth/mobile_login takes for that number.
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

    /** The carrier's number of this device, or null. */
    static String carrierMobile() {
        return System.getProperty("stub.server.carrier_mobile");
    }

    public static boolean hasPrefetchedNumber() {
        return carrierMobile() != null;
    }

    /** The token the carrier gives for its number once the member taps the one-key button. */
    static String token() {
        return "onelogin." + CodeCipher.encrypt("86 " + carrierMobile());
    }

    public static void startOneLogin(Activity activity, AuthRegisterXmlConfig config, GeetestListener listener) {
        if (!hasPrefetchedNumber()) {
            listener.onFailed("-1", "one-key login unavailable");
            return;
        }
        verifying = true;
        OneLoginAuthActivity.config = config;
        OneLoginAuthActivity.listener = listener;
        activity.startActivity(new Intent(activity, OneLoginAuthActivity.class));
    }

    public static void quitLoginPage() {
        verifying = false;
        if (OneLoginAuthActivity.shown != null) {
            OneLoginAuthActivity.shown.finish();
        }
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
