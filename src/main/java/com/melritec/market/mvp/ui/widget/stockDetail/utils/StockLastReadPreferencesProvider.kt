package com.melritec.market.mvp.ui.widget.stockDetail.utils

import com.melritec.core.preferences.Preferences

/**
 * The preferences file in which StockLastReadIds keeps the last read id of each stock list.
 */
object StockLastReadPreferencesProvider {
    val preferences: Preferences by lazy { Preferences("stock_last_read_ids") }
}
