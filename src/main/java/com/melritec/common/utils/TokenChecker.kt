package com.melritec.common.utils

import androidx.fragment.app.FragmentActivity
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.TradeService

/**
 * Runs an action behind a valid trade token: with one, the callback hears false (no check was
 * needed) at once; without, the trade password is asked for and the callback hears true once the
 * unlock succeeds. A cancel leaves the callback unheard.
 */
object TokenChecker {
    fun checkToken(activity: FragmentActivity, callback: ChannelSelectCallback, showMts: Boolean) {
        val tradeService = AppRoutes.instance.openTradeService().navigate().get() as TradeService? ?: return
        if (tradeService.isTradeTokenValid()) {
            callback.onTokenChecked(false)
            return
        }
        tradeService.verifyTradePassword(activity.supportFragmentManager, object : TradeService.TradeCheckCallback {
            override fun onSuccess() {
                callback.onTokenChecked(true)
            }
        }, showMts)
    }
}
