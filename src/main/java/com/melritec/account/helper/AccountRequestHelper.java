package com.melritec.account.helper;

import android.text.TextUtils;

import com.melritec.common.global.entity.CaptchaBody;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.uitls.HashUtils;

import account.api.AccountApi;
import callback.RequestCallback;
import cipher.CodeCipher;

/**
 * Sends a verification code for a scene (such as "login_security") to a mobile number or, when an
 * email is given, to that email, with the captcha ticket already obtained.
 */
public class AccountRequestHelper {
    private final boolean halfLogin;

    /** @param halfLogin whether the request is made during a sign-in that is not finished yet */
    public AccountRequestHelper(boolean halfLogin) {
        this.halfLogin = halfLogin;
    }

    public void submit(String mobile, int countryCode, String email, String scene, String ticket,
            AccountService.ActionCallback callback) {
        boolean byEmail = !TextUtils.isEmpty(email);
        CaptchaBody body = new CaptchaBody();
        body.geetest = new CaptchaBody.GeeTestBean(byEmail ? 2 : 1, HashUtils.hash(byEmail ? email : mobile), ticket);
        if (byEmail) {
            AccountApi.service.sendEmailCode(CodeCipher.encrypt(email), scene, body.toMap(), halfLogin).subscribe(callback(callback));
        } else {
            AccountApi.service.sendVerificationCode(String.valueOf(countryCode), CodeCipher.encrypt(mobile), "sms", scene,
                    body.toMap(), halfLogin).subscribe(callback(callback));
        }
    }

    private static <T> RequestCallback<T> callback(AccountService.ActionCallback callback) {
        return new RequestCallback<T>() {
            @Override
            public void onReqSuccess(T data) {
                if (callback != null) {
                    callback.onActionDone();
                }
            }

            @Override
            public void onReqFailed(int code, String msg) {
                if (callback != null) {
                    callback.onActionError(code, msg);
                }
            }
        };
    }
}
