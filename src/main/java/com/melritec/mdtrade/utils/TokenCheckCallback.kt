/*
 * Ties a token check to the dialog chain. A progress indicator is shown while the check runs and
 * hidden when it finishes, and a successful check is logged and advances the chain.
 */
package com.melritec.mdtrade.utils

import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.android.mdtrade.export.util.TokenVerifyTracker
import com.melritec.common.base.FBaseActivity
import com.melritec.common.router.service.TradeService

class TokenCheckCallback(
    private val handler: DialogChainHandler,
    private val request: DialogChain.DialogRequest
) : TradeService.TradeCheckCallback{
    /**
     * request.context must be an FBaseActivity for this cast; any other context throws
     * ClassCastException.
     */
    override fun onStartCheck() {
        (request.context as FBaseActivity<*>).showProgress()
    }

    override fun onFinishCheck() {
        (request.context as FBaseActivity<*>).dismissProgress()
    }

    override fun onSuccess() {
        TokenVerifyTracker.log(TokenVerifyTracker.tag(), "验证token完成")
        handler.next(request, handler)
    }

}
