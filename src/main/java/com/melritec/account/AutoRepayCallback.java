/*
 * Handles the reply to an auto-repay setting request made from a bottom confirm dialog. On success
 * it shows a toast, closes the dialog and forwards a click on the given view to an optional
 * listener. On failure it only shows the returned message and leaves the dialog open.
 */
package com.melritec.account;

import android.view.View;

import com.melritec.common.uiLib.dialog.BottomConfirmDialog;
import com.melritec.common.utils.ToastUtils;

import callback.RequestCallback2;

class AutoRepayCallback implements RequestCallback2<String> {

    final BottomConfirmDialog dialog;
    final View.OnClickListener listener;
    final View view;
    final AccountServiceImpl owner;

    AutoRepayCallback(AccountServiceImpl owner, BottomConfirmDialog dialog, View.OnClickListener listener, View view) {
        this.owner = owner;
        this.dialog = dialog;
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onReqSuccess(String result) {
        ToastUtils.showToast(R.string.account_auto_repay_set_success);
        dialog.dismiss();
        if (listener != null) {
            // The stored view is passed so the listener receives the view it was bound to.
            listener.onClick(view);
        }
    }

    @Override
    public void onReqFailed(int code, String msg) {
        ToastUtils.showMessage(msg);
    }
}
