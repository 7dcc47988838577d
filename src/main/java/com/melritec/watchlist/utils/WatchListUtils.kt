package com.melritec.watchlist.utils

import android.content.Context
import com.melritec.android.mdaccount.export.entity.WatchListHeaderData
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.core.uitls.NumberFormatter
import com.melritec.core.uitls.NumberUtils
import lb.quote.gateway.GetStocksFieldsResponseOuterClass.GetStocksFieldsResponse
import lb.quote.gateway.OptionFieldsResponseOuterClass.OptionFieldsResponse

/** Watchlist helpers the main screen calls. */
object WatchListUtils {
    /** Drops the cached stock names when the main screen goes away. */
    @JvmStatic
    fun release() {
        WatchListManager.getInstance().clearCache()
    }

    /**
     * The text of one column of a stock row; null without a quote (the caller shows the column's
     * placeholder). rate converts the market value into the display currency (0 = none).
     */
    @JvmStatic
    fun getStockHeaderValue(context: Context?, key: WatchListHeaderData, data: GetStocksFieldsResponse.Security?, rate: Double): String? {
        val field = data?.field ?: return null
        if (field.lastDone.isNullOrEmpty()) return null
        return when (key.key) {
            "chg" -> QuoteUtils.formatChangeRate(QuoteUtils.calcChangeRate(field.prevClose, field.lastDone))
            "last_done" -> QuoteUtils.formatPrice(field.lastDone)
            "chg_val" -> QuoteUtils.formatChange(NumberUtils.subtract(field.lastDone, field.prevClose), QuoteUtils.getDecimalDigits(field.lastDone))
            "volume" -> NumberFormatter.formatUnits(field.amount)
            "turnover" -> NumberFormatter.formatAmount(field.balance)
            "market_cap" -> NumberFormatter.formatAmount(
                NumberUtils.multiply(field.totalShares, field.lastDone) * (if (rate > 0) rate else 1.0))
            else -> null
        }
    }

    /** The text of one column of an option row; null without a quote. */
    @JvmStatic
    fun getOptionHeaderValue(context: Context?, key: WatchListHeaderData, data: OptionFieldsResponse.Security?): String? {
        val field = data?.field ?: return null
        if (field.lastDone.isNullOrEmpty()) return null
        return when (key.key) {
            "chg" -> QuoteUtils.formatChangeRate(QuoteUtils.calcChangeRate(field.prevClose, field.lastDone))
            "last_done" -> QuoteUtils.formatPrice(field.lastDone)
            "volume" -> NumberFormatter.formatUnits(field.amount)
            "open_interest" -> NumberFormatter.formatUnits(field.openInterest)
            else -> null
        }
    }

    /** The change column that stands beside the first column when the row does not scroll. */
    @JvmStatic
    fun getSeparatorHeader(type: String): WatchListHeaderData =
        if (type == "options") WatchListHeaderData.HEADER_DATA_OPTIONS_QUOTE_CHANGE else WatchListHeaderData.HEADER_DATA_QUOTE_CHANGE
}
