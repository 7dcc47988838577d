/*
 * Handles the confirm button of the forced-reset dialog. It dismisses the dialog with state loss
 * allowed. It then starts the reset flow through AccountStateHolder, using the activity and the
 * normalized account held by the LoginCallback behind the given result callback.
 */
package com.melritec.account.mvp.presenter;

import android.view.View;

import com.melritec.account.utils.AccountStateHolder;
import com.melritec.common.uiLib.dialog.CommonDialog;
import listener.ViewClickListener;

class ResetPasswordDialogListener extends ViewClickListener {
    final LoginResultCallback resultCallback;
    final CommonDialog dialog;

    ResetPasswordDialogListener(LoginResultCallback resultCallback, CommonDialog dialog) {
        this.resultCallback = resultCallback;
        this.dialog = dialog;
    }

    @Override
    public void onViewClick(View v) {
        dialog.dismissAllowingStateLoss();
        AccountStateHolder.handleResetPassword(resultCallback.loginCallback.activity, resultCallback.loginCallback.account);
    }
}
