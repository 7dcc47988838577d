package pricing

import com.melritec.common.global.entity.StockDetail
import com.melritec.common.quoteCenter.QuoteUtils

/** The price a stock trades at now and the close it is compared with: the overnight price in the overnight session, the pre/post-market price outside regular hours, else the last done. */
object PriceResolver {

    fun resolve(detail: StockDetail?): Pair<String?, String?> {
        detail ?: return Pair(null, null)
        val status = detail.trade_status
        val overnight = detail.overnight_price
        if (QuoteUtils.isOvernightStatus(status) && overnight != null && !overnight.last_done.isNullOrEmpty()) {
            return Pair(overnight.last_done, overnight.prev_close)
        }
        if ((QuoteUtils.isPreMarketStatus(status) || QuoteUtils.isPostMarketStatus(status)) && !detail.market_price.isNullOrEmpty()) {
            return Pair(detail.market_price, detail.last_done)
        }
        return Pair(detail.last_done, detail.prev_close)
    }
}
