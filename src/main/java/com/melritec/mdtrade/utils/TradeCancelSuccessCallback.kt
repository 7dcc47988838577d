/*
 * Trade check callback where success moves to the next chain step, and cancel runs the inherited
 * onCancel and then reports failure with code -1 to the request's result callback.
 */
package com.melritec.mdtrade.utils

import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.common.router.service.TradeService

class TradeCancelSuccessCallback(
    private val handler: DialogChainHandler,
    private val request: DialogChain.DialogRequest
) : TradeService.TradeCheckCallback{
    override fun onCancel() {
        super.onCancel()
        request.resultCallback?.invoke(false, null, "", -1)
    }

    override fun onSuccess() {
        handler.next(request, handler)
    }
}
