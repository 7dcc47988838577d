package com.melritec.market.util

import appcontext.AppContextHolder
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.market.R
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A warrant's or CBBC's figures against its underlying: delta (Black-Scholes, through
 * OptionCalcUtils), leverage, premium, in/out of the money and the break-even price. Prices are
 * per share: a warrant's price times its conversion ratio buys one share. A category naming a put
 * or a bear counts as a put; any other as a call. Figures that need a zero price show "--".
 */
object WarrantCalculator {

    private const val DAYS_OF_YEAR = 365f
    private const val PLACEHOLDER = "--"

    private fun isPut(category: String?): Boolean {
        val c = category?.lowercase() ?: return false
        return c.contains("put") || c.contains("bear")
    }

    /** Delta for the underlying's price (less dividends), the strike, years to expiry, the rate and the implied volatility. */
    @JvmStatic
    fun calcDelta(stockPrice: Float, strikePrice: Float, years: Float, rate: Float, iv: Float, category: String?): Float =
        OptionCalcUtils.calcDelta(!isPut(category), strikePrice, stockPrice, (years * DAYS_OF_YEAR).roundToInt(), rate, iv)

    @JvmStatic
    fun formatDelta(delta: Float): String = if (delta.isNaN()) PLACEHOLDER else String.format("%.3f", delta)

    /** Effective leverage: delta times the gearing. */
    @JvmStatic
    fun calcEffectiveLeverage(delta: Float, stockPrice: Float, warrantPrice: Float, conversionRatio: Float): String {
        val perShare = warrantPrice * conversionRatio
        if (perShare == 0f || delta.isNaN()) return PLACEHOLDER
        return String.format("%.2f", abs(delta) * stockPrice / perShare)
    }

    /** Gearing: the underlying's price over the price of one share through the warrant. */
    @JvmStatic
    fun calcLeverageRatio(stockPrice: Float, warrantPrice: Float, conversionRatio: Float): String {
        val perShare = warrantPrice * conversionRatio
        if (perShare == 0f) return PLACEHOLDER
        return String.format("%.2f", stockPrice / perShare)
    }

    /** Premium: how far the underlying must move, as a percent of its price, to reach the break-even price. */
    @JvmStatic
    fun formatPremium(warrantPrice: Float, conversionRatio: Float, strikePrice: Float, stockPrice: Float, category: String?): String {
        if (stockPrice == 0f) return PLACEHOLDER
        return QuoteUtils.formatPercent(OptionCalcUtils.calcPremium(warrantPrice * conversionRatio, strikePrice, stockPrice, !isPut(category)))
    }

    /** In (positive) or out of (negative) the money, as a percent of the strike. */
    @JvmStatic
    fun calcInOutPrice(stockPrice: Float, strikePrice: Float, category: String?): String {
        if (strikePrice == 0f) return PLACEHOLDER
        val ratio = (stockPrice - strikePrice) / strikePrice
        return QuoteUtils.formatChangeRate(if (isPut(category)) -ratio else ratio)
    }

    /** How far the underlying is from a CBBC's call price, as a percent of the underlying's price. */
    @JvmStatic
    fun calcCallToPrice(stockPrice: Float, callPrice: Float): String {
        if (stockPrice == 0f || callPrice == 0f) return PLACEHOLDER
        return QuoteUtils.formatPercent(abs(stockPrice - callPrice) / stockPrice)
    }

    /**
     * An inline warrant's state: whether the underlying's price lies within its floor and ceiling
     * strikes (the range the warrant pays in); "--" without a range.
     */
    @JvmStatic
    fun calcPriceStatus(stockPrice: Float, ceilingPrice: Float, floorPrice: Float, category: String?): String {
        if (ceilingPrice <= 0f || floorPrice <= 0f) return PLACEHOLDER
        val inRange = stockPrice in floorPrice..ceilingPrice
        return AppContextHolder.getContext().getString(if (inRange) R.string.market_warrant_in_line else R.string.market_warrant_out_line)
    }

    /** The underlying's price at which holding the warrant to expiry neither gains nor loses. */
    @JvmStatic
    fun calcBreakEven(strikePrice: Float, warrantPrice: Float, conversionRatio: Float, category: String?): Float =
        if (isPut(category)) strikePrice - warrantPrice * conversionRatio else strikePrice + warrantPrice * conversionRatio
}
