/*
 * Bridges the captcha check to the password login. When verifyHelper reports a ticket, it posts
 * the encrypted account, the password hash and a captcha payload that carries the account hash. It
 * hands the response to LoginResultCallback, which reads this object's presenter, account and
 * activity.
 */
package com.melritec.account.mvp.presenter;

import androidx.fragment.app.FragmentActivity;

import account.api.AccountApi;
import cipher.CodeCipher;
import com.melritec.common.global.entity.CaptchaBody;
import com.melritec.common.utils.ToastUtils;
import com.melritec.core.uitls.HashUtils;
import verify.KnowCheckCallback;

class LoginCallback implements KnowCheckCallback {
    final LoginPresenter2 presenter;
    final String account;
    final String password;
    final FragmentActivity activity;

    LoginCallback(LoginPresenter2 presenter, String account, String pass, FragmentActivity activity) {
        this.presenter = presenter;
        this.account = account;
        this.password = pass;
        this.activity = activity;
    }

    @Override
    public void onFailed(String code, String msg, boolean showError) {
        // With no view attached the callback returns early, so neither the loading state nor a
        // toast is touched.
        if (presenter.getView() == null) {
            return;
        }
        presenter.getView().hideLoading();
        if (showError) {
            ToastUtils.showToast(msg);
        }
    }

    @Override
    public void onSuccess(final String ticket) {
        if (presenter.getView() == null) {
            return;
        }
        CaptchaBody body = new CaptchaBody();
        // GeeTestBean type 0 is used here, while the code-sending paths in this package use 1 for
        // SMS and 2 for email.
        body.geetest = new CaptchaBody.GeeTestBean(0, HashUtils.hash(account), ticket);
        AccountApi.service.loginWithAccountNo(CodeCipher.encrypt(account), HashUtils.hash(password), body.toMap())
                .subscribe(new LoginResultCallback(this));
    }
}
