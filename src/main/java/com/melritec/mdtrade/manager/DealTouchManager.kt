package com.melritec.mdtrade.manager

import android.os.SystemClock

/** Keeps when the user last touched an order form's drawer (StockDetailDealView's drawer hands each touch here). */
object DealTouchManager {
    private var lastTouchAt = 0L

    @JvmStatic
    fun onTouch() {
        lastTouchAt = SystemClock.uptimeMillis()
    }
}
