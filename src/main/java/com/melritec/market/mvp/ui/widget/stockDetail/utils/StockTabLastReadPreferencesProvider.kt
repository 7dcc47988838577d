package com.melritec.market.mvp.ui.widget.stockDetail.utils

import com.melritec.core.preferences.Preferences

/**
 * The preferences file in which StockTabLastReadIds keeps the last read id of each detail tab.
 */
object StockTabLastReadPreferencesProvider {
    val preferences: Preferences by lazy { Preferences("stock_tab_last_read_ids") }
}
