package com.melritec.wealth.service

import com.melritec.common.dataCenter.entity.ColumnHeader
import com.melritec.common.global.entity.StockHold
import com.melritec.common.tracker.LbTrackerManager
import prefs.SharedPrefs

/**
 * The columns of the holdings lists (stocks and options): their names, which are pinned on the
 * left, the order of the others as the header setting page saved it ("hold_column_order",
 * "hold_option_order"), and whether amounts are shown.
 */
class TradeOpenChangedEvent private constructor() {
    companion object {
        @JvmField
        val instance = TradeOpenChangedEvent()

        private val NAMES = linkedMapOf(
            "name_code" to "Name/Code",
            "market_value" to "Market value",
            "quantity" to "Quantity",
            "last_done" to "Price",
            "cost_price" to "Cost",
            "float_income" to "P/L",
            "today_income" to "Today's P/L",
            "position_ratio" to "Ratio",
            "delta" to "Delta",
            "implied_volatility" to "IV"
        )
        private const val STOCK_RIGHT = "market_value,quantity,last_done,cost_price,float_income,today_income,position_ratio"
        private const val OPTION_RIGHT = "market_value,quantity,last_done"
    }

    /** Tracks the holdings a screen shows, per currency. */
    object EventTracker {
        @JvmStatic
        fun trackHolds(holds: List<StockHold>, currency: String, source: String) {
            LbTrackerManager.track(source, currency, holds.size.toString())
        }
    }

    fun isVisible(): Boolean = SharedPrefs.getBoolean("wealth_amount_visible", true)

    fun setVisible(visible: Boolean) {
        SharedPrefs.putBoolean("wealth_amount_visible", visible)
        eventbus.EventBusHelper.post(wealthevent.WealthVisibleEvent())
    }

    fun getHeader(key: String): ColumnHeader = ColumnHeader(key, NAMES[key] ?: key)

    fun getOptionHeader(key: String): ColumnHeader = getHeader(key)

    /** Only the name column is pinned. */
    fun getPinnedKeys(option: Boolean): String = "name_code"

    fun isShown(key: String, option: Boolean): Boolean = NAMES.containsKey(key)

    fun getRightKeys(stock: Boolean): String = SharedPrefs.getStringOrDefault("hold_column_order", STOCK_RIGHT)

    fun getOptionRightKeys(option: Boolean): String = SharedPrefs.getStringOrDefault("hold_option_order", OPTION_RIGHT)
}
