/*
 * Handles the password-login response. Each success that arrives while the view is attached
 * records the account as the last one used, then branches. A forced reset shows a non-cancelable
 * dialog whose confirm button goes through ResetPasswordDialogListener. A two-factor requirement
 * saves the login and asks the presenter for the two-factor list. Otherwise the login completes
 * through AccountStateHolder.
 */
package com.melritec.account.mvp.presenter;

import callback.RequestCallback2;
import com.melritec.account.AccountManager;
import com.melritec.account.R;
import com.melritec.account.config.AccountPreferences;
import com.melritec.account.mvp.model.entity.Login;
import com.melritec.account.utils.AccountStateHolder;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.common.utils.ToastUtils;

class LoginResultCallback implements RequestCallback2<Login> {
    final LoginCallback loginCallback;

    LoginResultCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onReqSuccess(final Login data) {
        if (loginCallback.presenter.getView() == null) {
            return;
        }
        AccountPreferences.setLastLoginSecurityNo(loginCallback.account);
        // The reset flag is checked before two-factor, so a response that sets both shows the
        // reset dialog and never saves the login.
        if (data.reset_password_force) {
            loginCallback.presenter.getView().hideLoading();
            CommonDialog dialog = CommonDialog.newInstance("", loginCallback.activity.getString(R.string.account_reset_password_msg));
            dialog.setRightBtn(R.string.common_btn_reset_now, new ResetPasswordDialogListener(this, dialog));
            dialog.setDismissLeftBtn(R.string.comm_cancel);
            dialog.setCancelable(false);
            dialog.show(loginCallback.activity);
        } else if (data.need_tfa) {
            // Loading stays visible here; checkTfaStatus hides it when its own request ends.
            AccountManager.getInstance().saveLogin(data);
            loginCallback.presenter.checkTfaStatus(loginCallback.activity);
        } else {
            loginCallback.presenter.getView().hideLoading();
            AccountStateHolder.handleLoginSuccess(loginCallback.activity, data, "密码");
        }
    }

    @Override
    public void onReqFailed(int errCode, String errMsg) {
        if (loginCallback.presenter.getView() == null) {
            return;
        }
        loginCallback.presenter.getView().hideLoading();
        // Error code 404119 goes to AccountStateHolder with an empty string argument instead of a
        // toast; every other code shows the message.
        if (404119 == errCode) {
            AccountStateHolder.handleLoginError(loginCallback.activity, "", errMsg);
        } else {
            ToastUtils.showToast(errMsg);
        }
    }
}
