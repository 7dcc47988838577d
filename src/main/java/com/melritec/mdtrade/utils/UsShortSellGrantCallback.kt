/*
 * Handles the reply to the US short sell risk agreement request. Success sets the channel's
 * us_short_sell_granted flag to true and continues the dialog chain, while failure leaves both the
 * flag and the chain unchanged.
 */
package com.melritec.mdtrade.utils

import com.melritec.android.mdtrade.export.entity.CapitalAccountChannel
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import callback.RequestCallback

class UsShortSellGrantCallback(
    private val channel: CapitalAccountChannel,
    private val handler: DialogChainHandler,
    private val request: DialogChain.DialogRequest
) : RequestCallback<Any> {

    override fun onReqSuccess(result: Any?) {
        channel.us_short_sell_granted = true
        handler.next(request, handler)
    }

    override fun onReqFailed(errorCode: Int, errorMsg: String?) {
        
    }
}
