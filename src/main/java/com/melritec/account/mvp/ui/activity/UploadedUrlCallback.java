/*
 * Handles the server reply to saving an uploaded avatar URL. Success passes the local crop URI to
 * onAvatarUploaded, notifies onAvatarChanged and shows a success toast. Failure shows any server
 * message and reports null through onAvatarResult. The progress is closed in both cases.
 */
package com.melritec.account.mvp.ui.activity;

import android.text.TextUtils;

import com.melritec.account.R;
import com.melritec.common.utils.ToastUtils;

import callback.RequestCallback;

class UploadedUrlCallback implements RequestCallback<Object> {

    final ImageUploadCallback parent;

    UploadedUrlCallback(ImageUploadCallback p) {
        this.parent = p;
    }

    @Override
    public void onReqFailed(int i, String s) {
        if (!TextUtils.isEmpty(s)) {
            ToastUtils.showMessage(s);
        }
        parent.activity.dismissProgress();
        parent.activity.onAvatarResult(null);
    }

    @Override
    public void onReqSuccess(Object o) {
        parent.activity.onAvatarUploaded(parent.uri);
        parent.activity.onAvatarChanged();

        ToastUtils.showSuccess(R.string.account_avatar_modify_success);
        parent.activity.dismissProgress();
    }

}
