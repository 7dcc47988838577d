package quote

import com.melritec.common.global.entity.StockDetail
import com.melritec.common.quoteCenter.QuoteUtils

/** The prices that a counter's change is worked out from. */
object QuotePriceHelper {

    /**
     * The last price and the price it is compared with: the previous close, or in the overnight
     * session the overnight close and before the open the pre-trade close ([QuoteUtils.getPrevClose]).
     */
    @JvmStatic
    fun getLastAndPrevClose(stockDetail: StockDetail): Pair<String, String> {
        val lastDone = stockDetail.last_done ?: ""
        val prevClose = QuoteUtils.getPrevClose(stockDetail.trade_status, stockDetail.prev_close, lastDone,
            stockDetail.overnight_price?.prev_close, stockDetail.pretrade_close) ?: ""
        return Pair(lastDone, prevClose)
    }
}
