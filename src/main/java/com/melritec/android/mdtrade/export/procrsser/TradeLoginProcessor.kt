package com.melritec.android.mdtrade.export.procrsser

import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.TradeService

/**
 * @Description: trade登录检查
 */
class TradeLoginProcessor : DialogChainHandler() {
    override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
        val tradeService = AppRoutes.instance.openTradeService().provider().get() as TradeService
        // When isTradeUnlocked is true the chain continues at once. Otherwise only onSuccess of the
        // verification advances it, so any other outcome leaves the chain stopped.
        if (tradeService.isTradeUnlocked) {
            processor.process(dialogRequest, processor)
            return
        }

        tradeService.startVerification(dialogRequest.getFragmentManager(), object : TradeService.TradeCheckCallback {
            override fun onSuccess() {
                super.onSuccess()
                processor.process(dialogRequest, processor)
            }
        })
    }
}
