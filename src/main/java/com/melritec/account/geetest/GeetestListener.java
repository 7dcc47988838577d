package com.melritec.account.geetest;

import android.app.Activity;

/**
 * Events of the one-key login page.
 */
public interface GeetestListener {
    void onAuthPageShown(Activity authActivity);

    void onProtocolCheckChanged();

    void onUserCancel();

    void onLoginClick();

    void onSuccess(String token);

    void onFailed(String errorCode, String errorMsg);
}
