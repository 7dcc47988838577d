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
        // The list's rows hold the counters' fields (GetStocksFields); a stock opened in detail holds its detail.
        val stock = QuoteDataCenter.getInstance().getStock(counterId)
        val field = QuoteDataCenter.getInstance().getSecurity(counterId)?.field
        if (stock == null && field == null) return null
        val last = NumberUtils2.toDouble(stock?.last_done ?: field?.lastDone)
        val prevClose = NumberUtils2.toDouble(stock?.prev_close ?: field?.prevClose)
        return when (sortMode) {
            "last_done" -> last
            "change" -> if (prevClose == 0.0) null else last - prevClose
            "change_rate" -> if (prevClose == 0.0) null else (last - prevClose) / prevClose
            else -> null
        }
    }
}
