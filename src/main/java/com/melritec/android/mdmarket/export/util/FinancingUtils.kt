package com.melritec.android.mdmarket.export.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle
import com.melritec.android.mdmarket.export.entity.StockMarginRatio
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes

/** Whether a counter can be bought on margin by the signed-in account. */
object FinancingUtils {
    /**
     * Tells [callback] (isFinancing, isCanFinancing, marginRatio) for [counterId] while [owner] is
     * alive: a margin-enabled account can finance a tradable counter; no ratio is known here.
     */
    fun observeFinancing(counterId: String?, owner: LifecycleOwner, callback: (Boolean, Boolean, StockMarginRatio?) -> Unit) {
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        val marginEnabled = AppRoutes.instance.openAccountService().get()?.isMarginEnabled() == true
        val canFinance = marginEnabled && QuoteUtils.isTradeSupported(counterId)
        callback(canFinance, canFinance, null)
    }
}
