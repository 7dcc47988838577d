package tick

import com.melritec.common.quoteCenter.QuoteUtils

/** The counter the order form trades now and its session, for the trade-websocket choice. */
object TickUtils {
    @JvmStatic
    var counterId: String? = null

    @JvmStatic
    var tradeStatus: Int = 0

    /** Whether the current counter is a US counter in its pre- or post-market session. */
    @JvmStatic
    fun isPrePostCounterId(): Boolean = QuoteUtils.isUsMarket(counterId) && QuoteUtils.isPreOrPostMarket(tradeStatus)
}
