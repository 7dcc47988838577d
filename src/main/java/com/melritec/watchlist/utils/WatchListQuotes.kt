package com.melritec.watchlist.utils

import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.core.uitls.NumberUtils2
import uniffi.engine.SortField

/**
 * The quote value a watchlist column sorts by, read from the live quotes; null when the counter
 * has no quote (or no previous close, for the change).
 */
object WatchListQuotes {
    @JvmStatic
    fun valueOf(counterId: String, field: SortField): Double? {
        val stock = QuoteDataCenter.getInstance().getStock(counterId) ?: return null
        val last = NumberUtils2.toDouble(stock.last_done)
        val prevClose = NumberUtils2.toDouble(stock.prev_close)
        return when (field) {
            SortField.LAST_DONE -> last
            SortField.CHANGE_VALUE -> last - prevClose
            SortField.CHANGE_RATE -> if (prevClose == 0.0) null else (last - prevClose) / prevClose
            else -> null
        }
    }
}
