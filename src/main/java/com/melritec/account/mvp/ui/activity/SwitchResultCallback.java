/*
 * Receives the result of saving the trade double-check switch, which
 * TradeSettingActivity.onDoubleCheckChanged disables first. Both outcomes re-enable the switch,
 * and only success writes the choice to AccountManager.
 */
package com.melritec.account.mvp.ui.activity;

import com.melritec.account.AccountManager;

import callback.RequestCallback;

class SwitchResultCallback implements RequestCallback<Object> {
    final TradeSettingActivity activity;
    final boolean checked;

    SwitchResultCallback(TradeSettingActivity activity, boolean checked) {
        this.activity = activity;
        this.checked = checked;
    }

    @Override
    public void onReqSuccess(Object result) {
        activity.itemDoubleCheck.getSwitch().setEnabled(true);
        AccountManager.setDoubleCheckOn(this.checked);
    }

    @Override
    public void onReqFailed(int code, String error) {
        // On failure the switch goes back to the state it had before the toggle.
        activity.itemDoubleCheck.getSwitch().setCheckedSilent(!this.checked);
        activity.itemDoubleCheck.getSwitch().setEnabled(true);
    }
}
