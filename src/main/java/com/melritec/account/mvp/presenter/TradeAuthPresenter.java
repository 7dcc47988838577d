/*
 * Runs account-security checks before sensitive changes. The scene set through setScene drives
 * most paths. verifySmsAndNext runs a one-pass verification, and on a result verifyOnepassAndNext
 * checks it with the server and opens the screen for that scene. requestSmsCode runs a captcha and
 * sends an SMS code. requestTradeAuth uses the fixed scene trade_auth_2fa to open or close trade
 * two-factor through setTradeAuth. When the one-pass route cannot finish, or the server answers
 * 401018, the user is sent to a code-entry screen instead.
 */
package com.melritec.account.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import account.api.AccountApi;
import app.api.ApiService;
import callback.RequestCallback;
import callback.RequestCallback2;
import cipher.CodeCipher;
import com.melritec.account.AccountManager;
import com.melritec.account.mvp.ui.activity.SetEmailActivity;
import com.melritec.account.mvp.ui.activity.SetPasswordActivity;
import com.melritec.account.mvp.ui.activity.SetPhoneActivity;
import com.melritec.account.mvp.ui.activity.SetTradePasswordActivity;
import com.melritec.common.global.entity.CaptchaBody;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.utils.ToastUtils;
import com.melritec.core.uitls.HashUtils;
import contract.AccountVerifyContract;
import verify.GeeCheckCallback;
import verify.KnowCheckCallback;

public class TradeAuthPresenter extends BasePresenter<AccountVerifyContract.Model, AccountVerifyContract.View> {
    /** The number the trade two-factor codes go to. */
    private int countryCode;
    private String mobile;

    public void setPhone(int countryCode, String mobile) {
        this.countryCode = countryCode;
        this.mobile = mobile;
    }


    /**
     * The scene of the current flow. It is read when a request starts and again inside its
     * callbacks, so changing it while a request is pending changes how the response is routed.
     */
    private String scene;

    /**
     * A null-safe dismiss used by the one-pass paths, because their callbacks can fire after the
     * view has detached.
     */
    private void hideProgress() {
        if (mView == null) {
            return;
        }
        mView.dismissProgress();
    }


    /**
     * The scene totp sends the plain account to sendAuthCode, and any other scene sends the
     * encrypted account to sendAccountSmsCode. In both cases the captcha payload holds the account
     * hash.
     */
    private void verifySmsCodeForTrade(int countryCode, String account, String ticket) {

        CaptchaBody body = new CaptchaBody();
        body.geetest = new CaptchaBody.GeeTestBean(1, HashUtils.hash(account), ticket);
        ("totp".equals(scene)
                ? ApiService.api.sendAuthCode(account, getSceneKey(scene), "sms", countryCode, body.toMap())
                : ApiService.api.sendAccountSmsCode(CodeCipher.encrypt(account), getSceneKey(scene), "sms", countryCode, body.toMap()))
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

    private void showProgress2() {
        if (mView == null) {
            return;
        }
        mView.showProgress();
    }

    /**
     * The captcha hash comes from the user id, not from a phone number, and the one-pass token
     * goes alongside it. isOpen picks the action string open or close and is reported back to the
     * view on success.
     */
    private void setTradeAuth(String ticket, String onepassToken, String seccode, boolean isOpen) {
        CaptchaBody body = new CaptchaBody();
        body.geetest = new CaptchaBody.GeeTestBean(4, HashUtils.hash(AccountManager.getInstance().getUid()), ticket);
        body.onepass = new CaptchaBody.OnepassBean(onepassToken);
        AccountApi.service.switchTwoFactor(null, body.toMap(), isOpen ? "open" : "close")
                .bindLifecycle(getLifecycleOwner())
                .subscribe(new RequestCallback<Object>() {

                    @Override
                    public void onReqSuccess(Object data) {
                        hideProgress();
                        mView.onTradeAuthResult(isOpen);
                    }


                    @Override
                    public void onReqFailed(int code, String msg) {
                        hideProgress();
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showToast(msg);
                        }

                        // For code 401018, after any non-empty message has been toasted, the flow
                        // reopens on the simple code screen with the captcha ticket and scene
                        // trade_auth_2fa.
                        if (code == 401018) {
                            AppRoutes.instance.openVerificationCodeSimple(ticket, "trade_auth_2fa").navigate();
                        }
                    }
                });
    }

    /**
     * activity and fromWhere are captured for the callbacks. activity is used for the follow-up
     * screen after the server check, and fromWhere only when the one-pass route falls back to code
     * entry.
     */
    public void verifySmsAndNext(final Activity activity, String account, int fromWhere) {
        showProgress2();
        verifyHelper.startOnepassVerify(account, scene, new GeeCheckCallback() {
            @Override
            public void onCancel(String code, String msg, boolean showToast) {
                hideProgress();
            }

            @Override
            public void onResult(String ticket, String token, String seccode) {
                verifyOnepassAndNext(activity, ticket, token, seccode);
            }

            @Override
            public void onNeedVerify(String account) {
                hideProgress();
                // reset_password opens the basic code screen with the stored account id and type;
                // every other scene passes fromWhere instead.
                if ("reset_password".equals(scene)) {
                    AppRoutes.instance.openVerificationCodeBasic(AccountManager.getInstance().getAccountId(),
                            AccountManager.getInstance().getAccountType(), account, scene).navigate();
                } else {
                    AppRoutes.instance.openVerificationCodeFromWhere(account, scene, fromWhere).navigate();
                }
            }
        }, "sms");
    }


    /**
     * Shows no progress itself. When it is reached from verifySmsAndNext, the progress shown there
     * is hidden here in either outcome. The payload is built the same way as in setTradeAuth.
     */
    public void verifyOnepassAndNext(final Activity activity, String ticket, String onepassToken, String seccode) {

        CaptchaBody body = new CaptchaBody();
        body.geetest = new CaptchaBody.GeeTestBean(4, HashUtils.hash(AccountManager.getInstance().getUid()), ticket);
        body.onepass = new CaptchaBody.OnepassBean(onepassToken);
        AccountApi.service.checkMobileCode(null, scene, body.toMap())
                .bindLifecycle(getLifecycleOwner())
                .subscribe(new RequestCallback<String>() {

                    @Override
                    public void onReqSuccess(String data) {
                        hideProgress();
                        // Each scene maps to one follow-up screen, and only set_password forwards
                        // the ticket, token and seccode. A scene that matches none of these only
                        // hides progress.
                        if ("change_mobile".equals(scene)) {
                            SetPhoneActivity.start(activity, 1);
                        } else if ("set_password".equals(scene)) {
                            SetPasswordActivity.startWithVerify(activity, 3, ticket, onepassToken, seccode);
                        } else if ("set_trade_password".equals(scene)) {
                            SetTradePasswordActivity.start(activity, 3);
                        } else if ("reset_trade_password".equals(scene)) {
                            SetTradePasswordActivity.start(activity, 1);
                        } else if ("change_email".equals(scene)) {
                            SetEmailActivity.start(activity, null);
                        } else if ("reset_password".equals(scene)) {
                            SetPasswordActivity.startForReset(activity, 1);
                        }
                    }

                    @Override
                    public void onReqFailed(int code, String msg) {
                        hideProgress();
                        // Only 401018 leads to another screen; other failures hide progress and
                        // show no toast. The basic screen receives the captcha ticket as its third
                        // argument.
                        if (code == 401018) {
                            if ("reset_password".equals(scene)) {
                                AppRoutes.instance.openVerificationCodeBasic(AccountManager.getInstance().getAccountId(),
                                        AccountManager.getInstance().getAccountType(), ticket, scene).navigate();
                            } else {
                                AppRoutes.instance.openVerificationCodeSimple(ticket, scene).navigate();
                            }
                        }
                    }
                });
    }

    public void requestSmsCode(int countryCode, String account) {
        // Progress stays up through the send until the callback in verifySmsCodeForTrade dismisses
        // it.
        mView.showProgress();
        verifyHelper.startVerify(getSceneKey(scene), new KnowCheckCallback() {
            @Override
            public void onFailed(String code, String msg, boolean showToast) {
                mView.dismissProgress();
            }

            @Override
            public void onSuccess(String ticket) {
                verifySmsCodeForTrade(countryCode, account, ticket);
            }
        }, "sms");
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * Verifies against the stored account id with the fixed scene trade_auth_2fa, whatever the
     * scene field holds. isOpen reaches setTradeAuth only through the callback.
     */
    public void requestTradeAuth(final boolean isOpen) {
        showProgress2();
        verifyHelper.startOnepassVerify(AccountManager.getInstance().getAccountId(), "trade_auth_2fa", new GeeCheckCallback() {
            @Override
            public void onCancel(String code, String msg, boolean showToast) {
                hideProgress();
            }

            @Override
            public void onResult(String ticket, String token, String seccode) {
                setTradeAuth(ticket, token, seccode, isOpen);
            }

            @Override
            public void onNeedVerify(String account) {
                hideProgress();
                // The account that the verifier passes back is handed to the simple code screen.
                AppRoutes.instance.openVerificationCodeSimple(account, "trade_auth_2fa").navigate();
            }
        }, "sms");
    }
}
