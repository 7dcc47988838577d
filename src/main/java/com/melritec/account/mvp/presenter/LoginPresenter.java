package com.melritec.account.mvp.presenter;

import android.app.Activity;

import com.melritec.account.AccountManager;
import com.melritec.account.R;
import com.melritec.account.mvp.model.entity.Login;
import com.melritec.account.mvp.ui.activity.ForgetPasswordActivity;
import com.melritec.account.utils.AccountStateHolder;
import com.melritec.common.utils.ToastUtils;

import account.api.AccountApi;
import callback.RequestCallback;
import contract.LoginContract;

/**
 * Password checks before a sensitive step (login or trade password, second factor, TOTP) and the
 * welcome page's sign-in channels.
 */
public class LoginPresenter extends BasePresenter<LoginContract.Model, LoginContract.View> {

    private RequestCallback<Object> verified() {
        return new RequestCallback<Object>() {
            @Override
            public void onReqSuccess(Object data) {
                if (mView != null) {
                    mView.dismissProgress();
                    mView.onPasswordVerified();
                }
            }

            @Override
            public void onReqFailed(int code, String msg) {
                failed(msg);
            }
        };
    }

    private void failed(String msg) {
        if (mView != null) {
            mView.dismissProgress();
        }
        ToastUtils.showToast(msg);
    }

    public void checkLoginPassword(String password, String scene) {
        mView.showProgress();
        AccountApi.service.checkPassword(password, "login").bindLifecycle(getLifecycleOwner()).enqueue(verified());
    }

    public void checkTradePassword(String password, String scene) {
        mView.showProgress();
        AccountApi.service.checkPassword(password, "trade").bindLifecycle(getLifecycleOwner()).enqueue(verified());
    }

    public void checkTotpPassword(String password) {
        mView.showProgress();
        AccountApi.service.authTotp("totp", password).bindLifecycle(getLifecycleOwner()).enqueue(new RequestCallback<String>() {
            @Override
            public void onReqSuccess(String data) {
                if (mView != null) {
                    mView.dismissProgress();
                    mView.onCheckComplete();
                }
            }

            @Override
            public void onReqFailed(int code, String msg) {
                failed(msg);
            }
        });
    }

    /** Second factor of a one-key sign-in: the login (or trade) password of the held session. */
    public void verifyTwoFactor(String password, boolean tradePassword) {
        mView.showProgress();
        AccountApi.service.loginPhoneTfa(tradePassword ? "trade" : "login", password, "", "", true)
                .bindLifecycle(getLifecycleOwner()).enqueue(new RequestCallback<Login>() {
                    @Override
                    public void onReqSuccess(Login login) {
                        if (mView != null) {
                            mView.dismissProgress();
                            mView.onLoginResult(login);
                        }
                    }

                    @Override
                    public void onReqFailed(int code, String msg) {
                        failed(msg);
                    }
                });
    }

    /** Turns the wealth module on or off once the trade password passed. */
    public void switchWealth(String password) {
        AccountManager.setWealthEnabled(!AccountManager.isWealthEnabled());
        mView.onCheckComplete();
    }

    public void forgetLoginPassword() {
        ForgetPasswordActivity.startWithType(mView.getContext(), 0);
    }

    public void forgetTradePassword() {
        ForgetPasswordActivity.startWithType(mView.getContext(), 1);
    }

    /** The launch screen closes itself when it opens the welcome page, so nothing is left here. */
    public void handleLaunchExit() {
        AccountStateHolder.pendingLogin = true;
    }

    /** Third-party sign-in needs that platform's SDK, which this build does not carry. */
    private void thirdPartyUnavailable(Activity activity) {
        ToastUtils.showToast(activity.getString(R.string.account_third_login_unavailable));
    }

    public void loginWithWeChat(Activity activity) {
        thirdPartyUnavailable(activity);
    }

    public void loginWithAlipay(Activity activity) {
        thirdPartyUnavailable(activity);
    }

    public void loginWithFacebook(Activity activity) {
        thirdPartyUnavailable(activity);
    }

    public void loginWithTwitter(Activity activity) {
        thirdPartyUnavailable(activity);
    }

    public void loginWithGoogle(Activity activity) {
        thirdPartyUnavailable(activity);
    }
}
