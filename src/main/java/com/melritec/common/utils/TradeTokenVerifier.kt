package com.melritec.common.utils

import androidx.fragment.app.FragmentActivity
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.TradeService

/**
 * Runs an action behind the trade password: with a valid trade token the callback hears true at
 * once, otherwise after the trade password check (once, with its result).
 */
object TradeTokenVerifier {
    fun interface Callback {
        fun onResult(success: Boolean)
    }

    fun verifyTradeToken(activity: FragmentActivity, callback: Callback, showMts: Boolean) {
        val tradeService = AppRoutes.instance.openTradeService().navigate().get() as TradeService
        if (tradeService.isTradeTokenValid()) {
            callback.onResult(true)
            return
        }
        var answered = false
        tradeService.verifyTradePassword(activity.supportFragmentManager, object : TradeService.TradeCheckCallback {
            override fun onVerifyResult(success: Boolean) {
                if (!answered) {
                    answered = true
                    callback.onResult(success)
                }
            }

            override fun onSuccess() {
                onVerifyResult(true)
            }
        }, showMts)
    }
}
