/*
 * Handles the reply to a conditional-order delete sent from the detail screen. On success it
 * returns the deleted id to the caller and closes the screen; on failure it only clears the
 * progress indicator.
 */
package com.melritec.mdtrade.activity;

import android.app.Activity;
import android.content.Intent;

import com.melritec.common.utils.ToastUtils;
import com.melritec.mdtrade.data.entity.OrderCondition;
import com.melritec.trade.R;

import callback.RequestCallback;

class DeleteCallback implements RequestCallback<Object> {
    final DealConditionDetailActivity activity;
    final OrderCondition condition;

    DeleteCallback(DealConditionDetailActivity activity, OrderCondition condition) {
        this.activity = activity;

        this.condition = condition;
    }

    @Override
    public void onReqSuccess(Object data) {
        activity.dismissProgress();
        final Intent intent = new Intent();
        // The caller receives the deleted condition's id under delete_id, together with RESULT_OK.
        intent.putExtra("delete_id", this.condition.id);
        activity.setResult(Activity.RESULT_OK, intent);
        ToastUtils.showSuccess(R.string.common_delete_success);
        activity.finish();
    }


    @Override
    public void onReqFailed(int code, String error) {
        // No message is shown and the screen stays open.
        activity.dismissProgress();
    }
}
