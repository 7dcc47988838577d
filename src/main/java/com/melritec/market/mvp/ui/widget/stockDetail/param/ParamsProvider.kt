package com.melritec.market.mvp.ui.widget.stockDetail.param

import com.melritec.common.global.entity.StockDetail
import com.melritec.common.quoteCenter.entity.WarrantDetail
import com.melritec.market.mvp.ui.widget.stockDetail.config.DetailParam
import lb.quote.gateway.OptionDetailResponseOuterClass
import android.content.Context
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * What the params grid reads of the counter shown: its details, price format, market, and each param's text;
 * with the value texts the grid derives (market cap, P/E, bid/ask ratio).
 */
interface ParamsProvider {
    val stockDetail: StockDetail?
    val warrantDetail: WarrantDetail?
    val optionDetail: OptionDetailResponseOuterClass.OptionDetailResponse?
    val lastDoneFormat: DecimalFormat
    val counterId: String?
    val isHkStock: Boolean
    val isUsStock: Boolean
    val isOtherMarket: Boolean

    fun getValueText(params: DetailParam): String

    fun String?.toDecimal(): BigDecimal? = this?.replace(",", "")?.trim()?.toBigDecimalOrNull()

    /** Shares (this) times [price], in the plain units of the market cap ("1.23B"); "--" when either is missing. */
    fun String?.getCapText(context: Context, price: String?): String {
        val shares = toDecimal() ?: return "--"
        val last = price.toDecimal() ?: return "--"
        return formatLargeNumber(shares.multiply(last))
    }

    /** Price-to-earnings: [price] divided by this earnings per share, two digits; "--" when it has no meaning. */
    fun String?.getPeText(price: String?): String {
        val eps = toDecimal() ?: return "--"
        val last = price.toDecimal() ?: return "--"
        if (eps.signum() == 0) return "--"
        val pe = last.divide(eps, 2, RoundingMode.HALF_UP)
        return if (pe.signum() < 0) "--" else pe.toPlainString()
    }

    /** Bid/ask ratio (a fraction) as a signed percent, two digits. */
    fun String?.getBidAskRatioText(): String {
        val ratio = toDecimal() ?: return "--"
        return ratio.multiply(BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "%"
    }

    fun formatLargeNumber(value: BigDecimal): String {
        val abs = value.abs()
        // A value that rounds to 1000.00 of a unit is shown as 1.00 of the next one.
        val (scaled, unit) = when {
            abs >= BigDecimal("999.995e9") -> value.divide(BigDecimal("1e12")) to "T"
            abs >= BigDecimal("999.995e6") -> value.divide(BigDecimal("1e9")) to "B"
            abs >= BigDecimal("999.995e3") -> value.divide(BigDecimal("1e6")) to "M"
            abs >= BigDecimal("1e3") -> value.divide(BigDecimal("1e3")) to "K"
            else -> value to ""
        }
        return scaled.setScale(2, RoundingMode.HALF_UP).toPlainString() + unit
    }
}
