/*
 * Drives sign-in. login runs a captcha check and then the password request through LoginCallback.
 * loginBySms runs the same check and opens the SMS code screen with the ticket. checkTfaStatus
 * runs after a login response that needs two-factor and fetches the user's two-factor methods.
 * Each flow shows loading when it starts, and the callback that ends it hides loading again.
 */
package com.melritec.account.mvp.presenter;

import androidx.fragment.app.FragmentActivity;

import account.api.AccountApi;
import callback.RequestCallback2;
import com.melritec.account.mvp.model.entity.ContactVerifyBean;
import com.melritec.account.mvp.ui.activity.VerifyPreContactActivity;
import com.melritec.common.ExtraUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.utils.ToastUtils;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.StringUtils;
import contract.LoginContract;
import verify.KnowCheckCallback;

public class LoginPresenter2 extends BasePresenter<LoginContract.Model, LoginContract.View> {

    /**
     * Reads the masked account from the account service and requests the two-factor list for it;
     * the value 7 is passed here and again to VerifyPreContactActivity.start.
     */
    void checkTfaStatus(final FragmentActivity activity) {
        String maskAccount = AppRoutes.instance.openAccountService().navigate().getResult()
                .getMaskedAccount();
        AccountApi.service.getTradeTwoFactorList(maskAccount, 7, true)
                .bindLifecycle(getLifecycleOwner())
                .subscribe(new RequestCallback2<ContactVerifyBean.ContactVerifyList>() {
                    @Override
                    public void onReqSuccess(ContactVerifyBean.ContactVerifyList data) {
                        if (mView != null) {
                            mView.hideLoading();
                        }
                        // An empty or null list leaves the user on the current screen with loading
                        // hidden and nothing further.
                        if (CollectionUtils2.isEmpty(data.tfa_list)) {
                            return;
                        }

                        // Only the first entry's type decides. Type 1 or 2 stores the whole list
                        // and opens the contact screen, and any other type does nothing.
                        switch (data.tfa_list.get(0).type) {
                            case 1:
                            case 2:
                                // The list travels through ExtraUtils rather than through the
                                // start call, so the next screen must read it under this key.
                                ExtraUtils.put("login_tfa_data", data);
                                VerifyPreContactActivity.start(mView.getContext(), false, 7);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onReqFailed(int code, String msg) {
                        if (mView != null) {
                            mView.hideLoading();
                        }
                        ToastUtils.showToast(msg);
                    }
                });
    }

    /**
     * The account is normalized before LoginCallback captures it. The captcha hash, the encrypted
     * login field and the saved last-login value therefore all use the normalized form, while the
     * password is passed as given.
     */
    public void login(final FragmentActivity activity, String account, final String pass) {
        if (mView != null) {
            mView.showLoading();
        }

        // The captcha check runs first; LoginCallback then sends the login request.
        final String normalizedAccount = StringUtils.normalize(account);
        // The scene "login" is the same one loginBySms uses; the two calls differ only in the
        // callback and the last argument.
        verifyHelper.startLoginVerify("login", new LoginCallback(this, normalizedAccount, pass, activity), true, "unperceptive");
    }

    public void loginBySms(String account, int countryCode) {
        if (mView != null) {
            mView.showLoading();
        }
        // Unlike login, success here hides loading at once and opens the SMS code screen with the
        // raw account, the country code and the ticket; this presenter sends no request of its
        // own.
        verifyHelper.startLoginVerify("login", new KnowCheckCallback() {

            @Override
            public void onFailed(String code, String errMessage, boolean needErrorMsg) {
                if (mView == null) {
                    return;
                }
                mView.hideLoading();
                if (needErrorMsg) {
                    ToastUtils.showToast(errMessage);
                }
            }

            @Override
            public void onSuccess(String ticket) {
                if (mView == null) {
                    return;
                }
                mView.hideLoading();
                AppRoutes.instance.openVerificationCodeWithMobile(account, countryCode, ticket, "login", true).navigate();
            }
        }, true, "sms");
    }
}
