/*
 * Dismisses the settings screen's progress indicator when the logout request finishes, whether it
 * succeeds or fails; the response data and error details are ignored.
 */
package com.melritec.account.mvp.ui.activity;

import callback.RequestCallback;

class LogoutCallback implements RequestCallback<Object> {
    final SettingActivity activity;

    LogoutCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReqSuccess(Object data) {
        activity.dismissProgress();
    }

    @Override
    public void onReqFailed(int errorType, String errorMsg) {
        activity.dismissProgress();
    }
}
