/*
 * Handles the server reply to a preset-avatar update started by
 * BaseAvatarSelectActivity.commitAvatar, which has already shown progress and passed the avatar to
 * onAvatarResult. A failure shows any server message, closes the progress and reports null
 * instead. A success notifies the activity, stores the avatar value locally and clears the cached
 * member info before reporting the avatar again.
 */
package com.melritec.account.mvp.ui.activity;

import android.text.TextUtils;

import com.melritec.account.AccountManager;
import com.melritec.common.global.entity.ChangQiaoAvatar;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.utils.ToastUtils;

import callback.RequestCallback;

class AvatarCommitCallback implements RequestCallback<Object> {

    final BaseAvatarSelectActivity activity;
    final ChangQiaoAvatar avatar;

    AvatarCommitCallback(BaseAvatarSelectActivity activity, ChangQiaoAvatar ava) {
        this.activity = activity;
        this.avatar = ava;
    }

    @Override
    public void onReqFailed(int i, String s) {
        if (!TextUtils.isEmpty(s)) {
            ToastUtils.showMessage(s);
        }
        activity.dismissProgress();
        activity.onAvatarResult(null);
    }

    @Override
    public void onReqSuccess(Object o) {
        activity.onAvatarChanged();
        activity.dismissProgress();
        AccountManager.saveAvatar(avatar.value);

        // Reset the cached member info
        AccountService service = AppRoutes.instance.openAccountService().navigate().get();
        service.setMemberInfo(null);
        activity.onAvatarResult(avatar);
    }
}
