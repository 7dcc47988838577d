package stockcalc

import com.melritec.common.global.entity.Stock
import com.melritec.common.global.entity.StockDetail
import com.melritec.common.quoteCenter.QuoteUtils
import java.time.Instant
import java.time.ZoneId

/**
 * Counter-id rules and the trading-day arithmetic of the minute chart: how many one-minute points a
 * market's regular day has, and how many of them have passed at a given time.
 */
object StockCalcUtils {

    /** A market's regular sessions as [open, close) minutes of its local day. */
    private class Day(val zone: String, vararg val sessions: IntRange)

    private val DAYS = mapOf(
        "HK" to Day("Asia/Hong_Kong", 570 until 720, 780 until 960),
        "US" to Day("America/New_York", 570 until 960),
        "SH" to Day("Asia/Shanghai", 570 until 690, 780 until 900),
        "SZ" to Day("Asia/Shanghai", 570 until 690, 780 until 900),
        "SG" to Day("Asia/Singapore", 540 until 720, 780 until 1020)
    )

    private fun dayOf(counterId: String?): Day = DAYS[getMarketCode(counterId)] ?: DAYS.getValue("US")

    @JvmStatic
    fun getStockStatus(stock: Stock?): Int = stock?.trade_status ?: 0

    @JvmStatic
    fun getDetailStatus(detail: StockDetail?): Int = detail?.trade_status ?: 0

    /** The quote template of the stock (1 stock, 2 ETF, 4 index ...), 0 when unknown. */
    @JvmStatic
    fun getStockFlag(stock: Stock?): Int = stock?.tpl ?: 0

    @JvmStatic
    fun getDetailFlag(detail: StockDetail?): Int = detail?.tpl ?: 0

    /** "ST/HK/700" -> "HK". */
    @JvmStatic
    fun getMarketCode(counterId: String?): String = QuoteUtils.getMarket(counterId)

    /** "ST/HK/700" -> "700". */
    @JvmStatic
    fun formatCounterId(counterId: String?): String = QuoteUtils.getCode(counterId)

    /** "ST/HK/700" -> "700.HK". */
    @JvmStatic
    fun getCounterName(counterId: String?): String = QuoteUtils.getCounterName(counterId)

    /** Points of the whole regular day's minute line: one a minute, and the close. */
    @JvmStatic
    fun getMinuteLineCount(counterId: String?, tradeStatus: Int, timestamp: Long): Int =
        dayOf(counterId).sessions.sumOf { it.last - it.first + 1 } + 1

    /**
     * Points of the minute line that have passed at [timestamp] (seconds or milliseconds): none
     * before the open, all after the close.
     */
    @JvmStatic
    fun getCandleCount(counterId: String?, tradeStatus: Int, timestamp: Long): Int {
        val day = dayOf(counterId)
        val millis = if (timestamp < 100_000_000_000L) timestamp * 1000 else timestamp
        val time = Instant.ofEpochMilli(millis).atZone(ZoneId.of(day.zone))
        val minute = time.hour * 60 + time.minute
        if (minute < day.sessions.first().first) return 0
        var count = 1
        for (session in day.sessions) {
            count += when {
                minute > session.last -> session.last - session.first + 1
                minute >= session.first -> minute - session.first
                else -> 0
            }
        }
        return count
    }
}
