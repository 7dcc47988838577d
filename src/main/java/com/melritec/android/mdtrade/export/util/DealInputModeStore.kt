package com.melritec.android.mdtrade.export.util

import config.TradeConfig

/** Whether the order form's quantity input was last left in amount mode (kept across forms). */
object DealInputModeStore {
    private const val KEY = "deal_input_amount_mode"

    fun isAmountMode(): Boolean = TradeConfig.getPreferenceStore().getBoolean(KEY, false)

    fun setAmountMode(amountMode: Boolean) = TradeConfig.getPreferenceStore().put(KEY, amountMode)
}
