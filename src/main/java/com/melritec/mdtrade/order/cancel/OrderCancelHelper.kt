package com.melritec.mdtrade.order.cancel

import android.content.Context
import app.api.ApiService
import callback.RequestCallback
import com.melritec.android.mdtrade.export.entity.OrderCompose

/**
 * Cancels a working order on the server: an attached take-profit/stop-loss order through its own
 * cancel, any other order through the order withdrawal.
 */
class OrderCancelHelper {
    interface CancelCallback {
        fun onCancelSuccess()

        fun onCancelError(code: Int?, msg: String?)
    }

    class Canceller(private val order: OrderCompose) {
        fun cancel(context: Context?, callback: CancelCallback) {
            val api = ApiService.api
            val request = if (order.isAttach) {
                api.cancelAttachedOrder(order.id, order.account_channel, order.org_id, order.aaid)
            } else {
                api.withdrawOrder(order.id, order.orderId, order.account_channel, order.org_id, order.aaid)
            }
            request.enqueue(object : RequestCallback<Any> {
                override fun onReqSuccess(result: Any?) {
                    callback.onCancelSuccess()
                }

                override fun onReqFailed(code: Int, message: String?) {
                    callback.onCancelError(code, message)
                }
            })
        }
    }

    fun createCanceller(order: OrderCompose): Canceller = Canceller(order)

    companion object {
        @JvmField
        val instance = OrderCancelHelper()
    }
}
