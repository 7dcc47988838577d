package com.melritec.common.dataCenter.utils

import com.melritec.common.global.entity.StockHold
import com.melritec.common.quoteCenter.QuoteUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** Amounts of the wealth pages: thousands separators, two decimals, the hidden form, and holding markets. */
object AmountFormatUtils {
    const val MASK = "****"

    /** When true, masked amounts show as [MASK]. */
    @JvmStatic
    var hideAmount = false

    private fun decimal(value: Any?): BigDecimal? = when (value) {
        null -> null
        is BigDecimal -> value
        is Number -> value.toDouble().takeIf { !it.isNaN() && !it.isInfinite() }?.let { BigDecimal.valueOf(it) }
        else -> value.toString().trim().replace(",", "").toBigDecimalOrNull()
    }

    /** 1234567.891 as 1,234,567.89; "--" when not a number. */
    @JvmStatic
    fun formatAmount(value: Any?): String {
        val d = decimal(value) ?: return "--"
        return DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale.US)).format(d.setScale(2, RoundingMode.HALF_UP))
    }

    @JvmStatic
    fun formatAmountText(value: String?): String = formatAmount(value)

    @JvmStatic
    fun format(value: Any?): String = formatAmount(value)

    @JvmStatic
    fun formatShown(value: String?): String = maskAmount(formatAmount(value))

    @JvmStatic
    fun formatPrice(value: Any?): String = QuoteUtils.formatPrice(value)

    @JvmStatic
    fun toPlainAmount(value: BigDecimal?): String = formatAmount(value)

    @JvmStatic
    fun maskAmount(text: String?): String = if (hideAmount) MASK else text.orEmpty()

    /** Same currency; the offshore and onshore yuan count as one. */
    @JvmStatic
    fun isSameCurrency(a: String?, b: String?): Boolean {
        if (a == null || b == null) return false
        val yuan = setOf("CNY", "CNH")
        return a == b || (a in yuan && b in yuan)
    }

    /** Markets the holdings pages always show, in their order. */
    @JvmStatic
    fun getFixMarkets(): List<String> = listOf("HK", "US", "CN", "SG")

    @JvmStatic
    fun getDefaultMarkets(): List<String> = getFixMarkets()

    /** The markets of the list that quotes support. */
    @JvmStatic
    fun filterNotSupport(markets: List<String>): List<String> {
        val supported = QuoteUtils.getSupportMarkets()
        return markets.filter { it in supported }
    }

    @JvmStatic
    fun isHoldInMarket(market: String?, hold: StockHold?): Boolean {
        if (market.isNullOrEmpty() || hold == null) return false
        return QuoteUtils.normalizeMarket(market) == QuoteUtils.normalizeMarket(QuoteUtils.getMarket(hold.counter_id))
    }

    /** Markets that have holdings: the default ones first in their order, then the others. */
    @JvmStatic
    fun getHoldMarkets(holds: List<StockHold>?, defaults: List<String>): Collection<String>? {
        val held = LinkedHashSet<String>()
        holds?.forEach { held.add(QuoteUtils.normalizeMarket(QuoteUtils.getMarket(it.counter_id))) }
        val result = LinkedHashSet<String>()
        defaults.filterTo(result) { it in held }
        result.addAll(held)
        return result
    }
}
