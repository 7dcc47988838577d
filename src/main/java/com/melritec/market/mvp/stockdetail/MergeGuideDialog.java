package com.melritec.market.mvp.stockdetail;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.melritec.common.manager.dialog.IDialog;
import com.melritec.common.manager.dialog.OnIDialogDismissListener;
import com.melritec.market.R;

/**
 * The one-time guide of the chart: the trading sessions are now picked from the minute tab, and
 * the chart settings sit behind the gear. Queued through DialogManager.
 */
public class MergeGuideDialog implements IDialog {
    private Activity activity;
    private View minuteTab;
    private View settingEntrance;
    private OnIDialogDismissListener dismissListener;

    public MergeGuideDialog setup(Activity activity, View minuteTab, View settingEntrance) {
        this.activity = activity;
        this.minuteTab = minuteTab;
        this.settingEntrance = settingEntrance;
        return this;
    }

    @Override
    public void setDialogDismissListener(OnIDialogDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void showIDialog() {
        if (activity == null || activity.isFinishing() || minuteTab == null) {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(settingEntrance != null ? R.string.market_merge_guide_with_setting : R.string.market_merge_guide)
                .setPositiveButton(R.string.market_merge_guide_ok, null)
                .setOnDismissListener(dialog -> {
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                })
                .show();
    }
}
