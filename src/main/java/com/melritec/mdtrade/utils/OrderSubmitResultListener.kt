/*
 * Reports the outcome of an order submission to the dialog request's result callback and plays a
 * matching sound.
 */
package com.melritec.mdtrade.utils

import com.melritec.android.mdtrade.export.entity.OrderCompose
import com.melritec.android.mdtrade.export.service.OrderService
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.common.utils.SoundPlayer
import com.melritec.trade.R

class OrderSubmitResultListener(
    private val request: DialogChain.DialogRequest
) : OrderService.OrderControlListener{
    override fun onOrderSuccess(order: OrderCompose?) {
        // Success reports code 0 with an empty message; if the result callback is null, only the
        // sound plays.
        request.resultCallback?.invoke(true, null, "", 0)
        SoundPlayer.play(R.raw.submit)
    }

    override fun onOrderError(code: Int?, msg: String?) {
        // The error code from the order service is passed through as is and may be null.
        request.resultCallback?.invoke(false, null, "", code)
        SoundPlayer.play(R.raw.warning)
    }

    override fun cancel() {
        super.cancel()
    }
}
