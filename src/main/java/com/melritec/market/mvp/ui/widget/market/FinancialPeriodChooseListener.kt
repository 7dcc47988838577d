package com.melritec.market.mvp.ui.widget.market

/**
 * Told by BottomFinancialTimeChooseDialog which period was picked: its position in the list given
 * to create().
 */
fun interface FinancialPeriodChooseListener {
    fun onPeriodChosen(index: Int)
}
