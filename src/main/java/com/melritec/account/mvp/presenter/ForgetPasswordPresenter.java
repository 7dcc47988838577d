package com.melritec.account.mvp.presenter;

import android.app.Activity;
import android.view.View;

/**
 * Forgotten login or trade password: a code goes to the phone or the email address for the set
 * scene, and the code screen takes over.
 */
public class ForgetPasswordPresenter extends SendCodePresenter {
    private String scene = "reset_password";

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void bindButton(Activity activity, View button, String pageName) {
        attachView(activity, button, pageName);
    }

    public void sendVerifyCode(Activity activity, String phone, int countryCode) {
        requestSmsCode(countryCode, phone, scene);
    }

    /**
     * By email, the code screen's e-mail scenes: the password reset is "reset_password_email", a
     * forgotten trade password is set anew by "set_trade_password_email".
     */
    public void sendVerifyEmailCode(String email) {
        requestEmailCode(email, "reset_password".equals(scene) ? "reset_password_email"
                : "reset_trade_password_forget".equals(scene) ? "set_trade_password_email" : scene);
    }
}
