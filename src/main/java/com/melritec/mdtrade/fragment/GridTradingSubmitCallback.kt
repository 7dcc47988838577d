/*
 * Handles the submit response for a grid trading order. Success always posts a CounterEvent for
 * the deal's counter. If trade notifications and the "post_order_screen" feature are both on, a
 * success dialog is scheduled 500 ms later on the main thread; otherwise a toast is shown. Either
 * way, loading stops and back is pressed at once. Failure only shows the message and stops
 * loading.
 */
package com.melritec.mdtrade.fragment

import android.text.TextUtils
import appcontext.AppContextHolder
import callback.RequestCallback
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.utils.ToastUtils
import com.melritec.core.concurrent.ThreadUtils
import com.melritec.mdtrade.data.entity.GridTradingSubmit
import com.melritec.mdtrade.dialogs.OrderSubmitSuccessDialog
import com.melritec.trade.R
import counterevent.CounterEvent
import eventbus.EventBusHelper

// 提交订单回调
class GridTradingSubmitCallback(
    private val fragment: DealStrategyGirdStockFragment
) :
    RequestCallback<GridTradingSubmit> {

    private fun showSubmitSuccessDialog(fragment: DealStrategyGirdStockFragment, result: GridTradingSubmit?) {
        // The dialog uses whatever activity is on top when the delay ends, because back has
        // already been pressed by then. It is skipped if that activity is finishing or destroyed.
        val activity = AppContextHolder.getTopActivity()
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            // Any exception while launching the dialog is swallowed, so the user gets neither a
            // dialog nor a toast.
            try {
                OrderSubmitSuccessDialog.launchByCounter(
                    activity,
                    fragment.getDealInfo().counterId,
                    result?.order_id,
                    dealInfoBean = fragment.getDealInfoBean()
                )
            } catch (e: Exception) {
            }
        }
    }

    override fun onReqSuccess(result: GridTradingSubmit?) {
        EventBusHelper.post(CounterEvent(fragment.getDealInfo().counterId))

        if (fragment.accountService.isTradeNotify() && TenantConfigManager.getInstance().isFeatureEnabled("post_order_screen")) {
            // The current grid settings are copied into the deal info bean before the delay,
            // because the dialog receives that bean when it launches.
            fragment.getDealInfoBean().gridDealInfoBean = fragment.gridDealInfo
            ThreadUtils.main.postDelayed({
                showSubmitSuccessDialog(fragment, result)
            }, 500)
        } else {
            ToastUtils.showToastRes(R.string.market_submit_success)
        }
        fragment.getBinding().btnSubmit.stopLoading()

        // This runs right away and does not wait for the delayed dialog.
        fragment.activity?.onBackPressed()
    }

    override fun onReqFailed(code: Int, message: String?) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(message!!)
        }
        fragment.getBinding().btnSubmit.stopLoading()
    }
}
