/*
 * Sends a one-time code to a contact chosen from a verification list, once a captcha check
 * succeeds. requestVerifyCode shows progress and runs the check through verifyHelper with the
 * scene key. On success it hands the ticket to sendVerifyCode, which branches on the contact type.
 * Type 1 decrypts the phone and either submits an account request through the account service
 * (scene login_security) or calls the SMS endpoint. Type 2 decrypts the email and calls the email
 * endpoint. Every send success opens the code-entry screen with the ticket and scene, and every
 * send failure shows the server message as a toast.
 */
package com.melritec.account.mvp.presenter;

import account.api.AccountApi;
import callback.RequestCallback2;
import cipher.CodeCipher;
import com.melritec.account.mvp.model.entity.ContactVerifyBean;
import com.melritec.common.global.entity.CaptchaBody;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.utils.ToastUtils;
import com.melritec.core.uitls.HashUtils;
import com.melritec.core.uitls.NumberUtils2;
import verify.KnowCheckCallback;

public class ContactVerifyPresenter extends BasePresenter {
    /** The account and password of the sign-in this check belongs to. */
    private String account;
    private String password;

    public void setAccount(String account, String password) {
        this.account = account;
        this.password = password;
    }

    /**
     * ticket is the captcha ticket from requestVerifyCode. A type other than 1 or 2 matches
     * neither branch, so nothing is sent and no screen opens.
     */
    private void sendVerifyCode(ContactVerifyBean item, String ticket, String scene) {
        if (item.type == 1) {
            CaptchaBody body = new CaptchaBody();
            // The captcha payload carries a hash of the decrypted mobile, while the plain number
            // goes to the endpoint and to the next screen.
            String mobile = CodeCipher.decrypt(item.phone.mobile_cipher);
            body.geetest = new CaptchaBody.GeeTestBean(1, HashUtils.hash(mobile), ticket);

            // The login_security scene skips the SMS endpoint and goes through the account
            // service's request instead; the next screen then gets empty strings for both tokens
            // and true for both trailing flags.
            if ("login_security".equals(scene)) {
                // country_code arrives as a string; it is parsed once here and captured by the
                // callback below.
                int countryCode = NumberUtils2.parseInt(item.phone.country_code);
                AppRoutes.instance.openAccountService().navigate().getResult()
                        .submitAccountRequest(mobile, countryCode, "", "login_security", ticket,
                                true, new AccountService.ActionCallback() {
                                    @Override
                                    public void onActionDone() {
                                        AppRoutes.instance.openVerificationCodeWithAccount("",
                                                "", countryCode, mobile, "", ticket,
                                                scene, true, true)
                                                .navigate();
                                    }

                                    @Override
                                    public void onActionError(int code, String msg) {
                                        ToastUtils.showToast(msg);
                                    }
                                });
                // Returning here keeps the general SMS request below from also being sent for this
                // scene.
                return;
            }

            // The raw country_code string goes to the request, while the screen below gets the
            // parsed int; !isLogin is passed to both the request and the screen.
            AccountApi.service.sendVerificationCode(item.phone.country_code, mobile, "sms", getSceneKey(scene), body.toMap(), !isLogin)
                    .bindLifecycle(getLifecycleOwner())
                    .subscribe(new RequestCallback2<String>() {
                        @Override
                        public void onReqSuccess(String data) {
                            AppRoutes.instance.openVerificationCodeWithAccount(
                                    oneloginToken,
                                    authToken,
                                    NumberUtils2.parseInt(item.phone.country_code),
                                    mobile,
                                    "",
                                    ticket,
                                    scene,
                                    true, !isLogin).navigate();
                        }

                        @Override
                        public void onReqFailed(int code, String msg) {
                            ToastUtils.showToast(msg);
                        }
                    });
        } else if (item.type == 2) {
            CaptchaBody body = new CaptchaBody();
            String email = CodeCipher.decrypt(item.email.email_cipher);
            body.geetest = new CaptchaBody.GeeTestBean(2, HashUtils.hash(email), ticket);
            // Unlike the phone branch, the endpoint gets the still-encrypted email cipher, while
            // the captcha hash and the next screen use the decrypted address.
            AccountApi.service.sendEmailCode(item.email.email_cipher, getSceneKey(scene), body.toMap(), !isLogin)
                    .bindLifecycle(getLifecycleOwner())
                    .subscribe(new RequestCallback2<Object>() {

                        @Override
                        public void onReqFailed(int code, String msg) {
                            ToastUtils.showToast(msg);
                        }

                        @Override
                        public void onReqSuccess(Object data) {
                            // Country code 0 and an empty mobile are passed because this code went
                            // to the email.
                            AppRoutes.instance.openVerificationCodeWithAccount(
                                    oneloginToken,
                                    authToken,
                                    0, "", email, ticket, scene, true, !isLogin).navigate();
                        }
                    });
        }
    }

    /**
     * The progress shown here is dismissed in both captcha outcomes before any send starts, so the
     * send itself runs with no progress indicator.
     */
    public void requestVerifyCode(final ContactVerifyBean item, final String scene) {
        mView.showProgress();
        // On a captcha failure only progress is dismissed; the code, the message and the showToast
        // flag are ignored.
        verifyHelper.startVerify(getSceneKey(scene), new KnowCheckCallback() {
            @Override
            public void onFailed(String code, String msg, boolean showToast) {
                mView.dismissProgress();
            }

            @Override
            public void onSuccess(String ticket) {
                mView.dismissProgress();
                sendVerifyCode(item, ticket, scene);
            }
        }, "sms");
    }
}
