package com.melritec.market.config

import com.melritec.android.mdmarket.export.entity.MarketConfigure
import java.math.BigDecimal
import java.util.function.Supplier

/**
 * Market rules the quote pages share: the price tick tables, the order-book and broker-queue
 * depths, the rates used by option and warrant values, and the market configuration.
 */
class MarketConfig private constructor() {

    /**
     * Risk-free rate of the option Greeks, and the interest rate of the warrant values, as
     * fractions.
     */
    var riskFreeRate: Float = 0.05f
    private var interestRate: Float = 0.05f
    private var marketConfigure: MarketConfigure? = null

    /**
     * Java callers reach the shared instance as MarketConfig.instance.getInstance().
     */
    fun getInstance(): MarketConfig = this

    fun getInterestRate(): Float = interestRate

    fun getMarketConfigure(): MarketConfigure? = marketConfigure

    fun getChartConfig(): MarketConfigure? = marketConfigure

    fun setMarketConfigure(configure: MarketConfigure?) {
        marketConfigure = configure
    }

    fun isUsMarket(subMarket: String?): Boolean = subMarket != null && subMarket.uppercase().startsWith("US")

    /**
     * Sub-markets whose quotes the app shows: HK, US, the A-share markets and SG.
     */
    fun isSubMarketEnabled(subMarket: String?): Boolean {
        val market = subMarket?.uppercase() ?: return false
        return market.startsWith("HK") || market.startsWith("US") || market.startsWith("SH") ||
            market.startsWith("SZ") || market.startsWith("CN") || market.startsWith("SG")
    }

    /**
     * The clock text shown before a quote time is known.
     */
    fun getTimePlaceholder(counterId: String?): String = "--:--:--"

    /**
     * The price step next to {@code price}: a buy looks at the step below the price, a sell at the
     * step above it, so at a band boundary the two differ (HK 10.00: buy 0.01, sell 0.02).
     */
    fun getTickSize(market: String?, price: String?, currency: String?, isBuy: Boolean): Float {
        val p = price?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val table = when (market?.uppercase()) {
            "HK" -> HK_TICKS
            "US" -> US_TICKS
            "SG" -> SG_TICKS
            else -> CN_TICKS
        }
        for ((upper, tick) in table) {
            val limit = BigDecimal(upper)
            if (if (isBuy) p <= limit else p < limit) return tick
        }
        return table.last().second
    }

    fun getDepthGrades(gradeKey: String?): List<Int> = if (gradeKey?.uppercase() == "US") listOf(1, 5, 10, 20, 40) else listOf(1, 5, 10, 20)

    fun getBrokerGrades(gradeKey: String?): List<Int> = listOf(1, 5, 10, 20, 40)

    companion object {
        @JvmField
        val instance = MarketConfig()

        @JvmField
        val holder: Supplier<MarketConfig> = Supplier { instance }

        fun getInstance(): MarketConfig = instance

        /** Upper band limit and step, HKEX spread table. */
        private val HK_TICKS = listOf(
            "0.25" to 0.001f, "0.5" to 0.005f, "10" to 0.01f, "20" to 0.02f, "100" to 0.05f,
            "200" to 0.1f, "500" to 0.2f, "1000" to 0.5f, "2000" to 1f, "5000" to 2f, "9995" to 5f
        )
        private val US_TICKS = listOf("1" to 0.0001f, "1000000" to 0.01f)
        private val SG_TICKS = listOf("0.2" to 0.001f, "1" to 0.005f, "1000000" to 0.01f)
        private val CN_TICKS = listOf("1000000" to 0.01f)
    }
}
