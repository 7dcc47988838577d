/*
 * Requests SMS or email verification codes for an account after a captcha check, then opens the
 * code-entry screen. The public request methods show progress and start verifyHelper with the
 * scene key. On success the private senders build a captcha payload with the account hash and
 * ticket and post the encrypted account; either outcome dismisses progress. sendVerifyEmail
 * differs: it opens the email code screen straight from the captcha ticket and sends nothing here.
 */
package com.melritec.account.mvp.presenter;

import account.api.AccountApi;
import app.api.ApiService;
import callback.RequestCallback2;
import cipher.CodeCipher;
import com.melritec.common.global.entity.CaptchaBody;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.utils.ToastUtils;
import com.melritec.core.uitls.HashUtils;
import verify.KnowCheckCallback;

public class SendCodePresenter extends BasePresenter {

    private void sendSmsCode(int countryCode, String account, String scene, String ticket) {

        CaptchaBody body = new CaptchaBody();
        body.geetest = new CaptchaBody.GeeTestBean(1, HashUtils.hash(account), ticket);
        // The scene is converted to its key for the request, but the raw scene is what reaches the
        // code screen on success.
        ApiService.api.sendAccountSmsCode(CodeCipher.encrypt(account), getSceneKey(scene), "sms", countryCode, body.toMap())
                .bindLifecycle(getLifecycleOwner())
                .subscribe(new RequestCallback2<Object>() {

                    @Override
                    public void onReqFailed(int code, String msg) {
                        mView.dismissProgress();
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    public void onReqSuccess(Object data) {
                        mView.dismissProgress();
                        AppRoutes.instance.openVerificationCodeWithAccount("", "", countryCode, account, "", ticket, scene, true, false).navigate();
                    }
                });
    }

    private void sendEmailCode(String account, String scene, String ticket) {

        CaptchaBody body = new CaptchaBody();
        body.geetest = new CaptchaBody.GeeTestBean(2, HashUtils.hash(account), ticket);
        // The key account_change_email uses ApiService's three-argument call, and every other key
        // uses AccountApi's call with false as the last argument. Both results are bound and
        // subscribed the same way.
        String sceneKey = getSceneKey(scene);
        ("account_change_email".equals(sceneKey)
                ? ApiService.api.sendEmailCode(CodeCipher.encrypt(account), sceneKey, body.toMap())
                : AccountApi.service.sendEmailCode(CodeCipher.encrypt(account), sceneKey, body.toMap(), false))
                .bindLifecycle(getLifecycleOwner())
                .subscribe(new RequestCallback2<Object>() {

                    @Override
                    public void onReqFailed(int code, String msg) {
                        mView.dismissProgress();
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    public void onReqSuccess(Object data) {
                        mView.dismissProgress();
                        // Country code 0 and an empty mobile are passed because the account here
                        // is an email; the last flag is false.
                        AppRoutes.instance.openVerificationCodeWithAccount("", "", 0, "", account, ticket, scene, true, false).navigate();
                    }
                });
    }


    public void sendVerifyEmail() {
        mView.showProgress();
        // The scene is the literal verify_email rather than a key from getSceneKey, and the
        // channel argument is email.
        verifyHelper.startVerify("verify_email", new KnowCheckCallback() {

            @Override
            public void onFailed(String code, String msg, boolean showToast) {
                mView.dismissProgress();
            }

            @Override
            public void onSuccess(String ticket) {
                mView.dismissProgress();
                AppRoutes.instance.openVerificationCodeWithEmail(ticket, "verify_email", "").navigate();
            }
        }, "email");
    }

    public void requestSmsCode(int countryCode, String account, String scene) {
        mView.showProgress();
        verifyHelper.startVerify(getSceneKey(scene), new KnowCheckCallback() {
            @Override
            public void onFailed(String code, String msg, boolean showToast) {
                mView.dismissProgress();
            }

            @Override
            public void onSuccess(String ticket) {
                // Progress stays visible through the send; sendSmsCode dismisses it when the
                // request ends.
                sendSmsCode(countryCode, account, scene, ticket);
            }
        }, "sms");
    }

    public void requestEmailCode(String account, String scene) {
        mView.showProgress();
        verifyHelper.startVerify(getSceneKey(scene), new KnowCheckCallback() {
            @Override
            public void onFailed(String code, String msg, boolean showToast) {
                mView.dismissProgress();
            }

            @Override
            public void onSuccess(String ticket) {
                // Progress stays visible through the send; sendEmailCode dismisses it when the
                // request ends.
                sendEmailCode(account, scene, ticket);
            }

        }, "email");
    }
}
