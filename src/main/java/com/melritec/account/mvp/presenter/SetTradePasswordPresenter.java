package com.melritec.account.mvp.presenter;

import com.melritec.common.global.entity.CaptchaBody;
import com.melritec.common.utils.ToastUtils;
import com.melritec.core.network.NetworkRequest;

import account.api.AccountApi;
import callback.RequestCallback;
import contract.LoginContract;

/**
 * Sets, changes, resets or recovers the trade password; each path has its endpoint, and success
 * hands over to the screen.
 */
public class SetTradePasswordPresenter extends BasePresenter<LoginContract.Model, LoginContract.View> {

    private void submit(NetworkRequest<Object> request) {
        mView.showProgress();
        request.bindLifecycle(getLifecycleOwner()).enqueue(new RequestCallback<Object>() {
            @Override
            public void onReqSuccess(Object data) {
                if (mView != null) {
                    mView.dismissProgress();
                    mView.onPasswordSetSuccess();
                }
            }

            @Override
            public void onReqFailed(int code, String msg) {
                if (mView != null) {
                    mView.dismissProgress();
                }
                ToastUtils.showToast(msg);
            }
        });
    }

    public void setTradePassword(String password, String verifyCredentials) {
        submit(AccountApi.service.setTradePassword(password, verifyCredentials));
    }

    public void modifyTradePassword(String password) {
        submit(AccountApi.service.changeTradePassword(password));
    }

    public void resetTradePassword(String password, String verifyCredentials) {
        submit(AccountApi.service.resetTradePasswordWithCredentials(password, verifyCredentials));
    }

    public void resetPasswordWithVerifyCode(String password, String mobile, String code, int countryCode, String authToken) {
        submit(AccountApi.service.forgetTradePassword(mobile, countryCode, code, authToken, password));
    }

    public void resetPasswordWithOneLogin(String password, String oneloginToken, String authToken) {
        CaptchaBody body = new CaptchaBody();
        body.onelogin = new CaptchaBody.OneLoginBean(oneloginToken);
        submit(AccountApi.service.forgetTradePasswordWithToken(password, authToken, body.toMap()));
    }
}
