package com.melritec.watchlist.utils

import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.core.uitls.NumberUtils2

/**
 * The quote value a watchlist column sorts by (sortMode last_done, change or change_rate), read from the live quotes; null when the counter
 * has no quote (or no previous close, for the change).
 */
object WatchListQuotes {
    @JvmStatic
    fun valueOf(counterId: String, sortMode: String): Double? {
        val stock = QuoteDataCenter.getInstance().getStock(counterId) ?: return null
        val last = NumberUtils2.toDouble(stock.last_done)
        val prevClose = NumberUtils2.toDouble(stock.prev_close)
        return when (sortMode) {
            "last_done" -> last
            "change" -> last - prevClose
            "change_rate" -> if (prevClose == 0.0) null else (last - prevClose) / prevClose
            else -> null
        }
    }
}
