/*
 * Handles a grid order request's result. On success it shows a toast, stops the submit button's
 * loading state, posts an OrderSubmittedEvent and leaves the screen through a back press. On
 * failure it shows the server message, if there is one, and stays on the screen.
 */
package com.melritec.mdtrade.fragment

import android.text.TextUtils
import callback.RequestCallback
import com.melritec.common.utils.ToastUtils
import com.melritec.trade.R
import eventbus.EventBusHelper
import orderevent.OrderSubmittedEvent

class GridSubmitFailureCallback(
    private val fragment: DealStrategyGirdStockFragment
) :
    RequestCallback<Any> {
    override fun onReqSuccess(result: Any?) {
        ToastUtils.showToastRes(R.string.market_submit_success)
        fragment.getBinding().btnSubmit.stopLoading()
        // The event carries a null id when the fragment has no gridOrder.
        EventBusHelper.post(OrderSubmittedEvent(fragment.gridOrder?.order_id))
        fragment.activity?.onBackPressed()
    }

    override fun onReqFailed(code: Int, message: String?) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(message!!)
        }
        fragment.getBinding().btnSubmit.stopLoading()
    }

}
