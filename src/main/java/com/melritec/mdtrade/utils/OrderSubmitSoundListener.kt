/*
 * Plays the submit or warning sound after an order submission. Only a successful order reaches the
 * request's result callback, which gets true with code 0; an error plays the warning sound without
 * invoking the callback.
 */
package com.melritec.mdtrade.utils

import com.melritec.android.mdtrade.export.entity.OrderCompose
import com.melritec.android.mdtrade.export.service.OrderService
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.common.utils.SoundPlayer
import com.melritec.trade.R

class OrderSubmitSoundListener(
    private val request: DialogChain.DialogRequest
) : OrderService.OrderControlListener{
    override fun onOrderSuccess(order: OrderCompose?) {
        request.resultCallback?.invoke(true, null, "", 0)
        SoundPlayer.play(R.raw.submit)
    }

    override fun onOrderError(code: Int?, msg: String?) {
        SoundPlayer.play(R.raw.warning)
    }

    override fun cancel() {
        super.cancel()
    }
}
