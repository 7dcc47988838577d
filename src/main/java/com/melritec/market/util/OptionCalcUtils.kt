package com.melritec.market.util

import android.content.Context
import com.melritec.market.R
import com.melritec.market.config.MarketConfig
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.sqrt

/**
 * Option values by Black-Scholes: intrinsic and time value, premium, price and the Greeks.
 * Days to expiry are calendar days (a year is 365), the rate and the implied volatility are
 * fractions (0.05 for 5 %). Vega and rho are per 1 % change, theta per day.
 */
object OptionCalcUtils {

    private const val DAYS_OF_YEAR = 365f

    @JvmStatic
    fun calcIntrinsicValue(isCall: Boolean, stockPrice: Float, strikePrice: Float): Float =
        if (isCall) max(0f, stockPrice - strikePrice) else max(0f, strikePrice - stockPrice)

    @JvmStatic
    fun calcTimeValue(lastDone: Float, intrinsicValue: Float): Float = lastDone - intrinsicValue

    /**
     * How far the underlying must move, as a fraction of its price, for the option to break even.
     */
    @JvmStatic
    fun calcPremium(optionPrice: Float, strikePrice: Float, stockPrice: Float, isCall: Boolean): Float {
        if (stockPrice == 0f) return Float.NaN
        return if (isCall) (strikePrice + optionPrice - stockPrice) / stockPrice
        else (stockPrice + optionPrice - strikePrice) / stockPrice
    }

    /**
     * The price of an at-the-money option (strike equal to the stock price) with the market's
     * risk-free rate.
     */
    @JvmStatic
    fun calculateOptionPrice(implVol: Float, days: Float, stockPrice: Float, isCall: Boolean): Float {
        val t = days / DAYS_OF_YEAR
        val r = MarketConfig.instance.riskFreeRate
        val d = d1d2(stockPrice, stockPrice, t, r, implVol) ?: return calcIntrinsicValue(isCall, stockPrice, stockPrice)
        val discount = exp(-r * t)
        return if (isCall) stockPrice * cnd(d[0]) - stockPrice * discount * cnd(d[1])
        else stockPrice * discount * cnd(-d[1]) - stockPrice * cnd(-d[0])
    }

    @JvmStatic
    fun calcDelta(isCall: Boolean, strikePrice: Float, stockPrice: Float, days: Int, rate: Float, iv: Float): Float {
        val d = d1d2(stockPrice, strikePrice, days / DAYS_OF_YEAR, rate, iv) ?: return Float.NaN
        return if (isCall) cnd(d[0]) else cnd(d[0]) - 1f
    }

    @JvmStatic
    fun calcGamma(strikePrice: Float, stockPrice: Float, days: Int, rate: Float, iv: Float): Float {
        val t = days / DAYS_OF_YEAR
        val d = d1d2(stockPrice, strikePrice, t, rate, iv) ?: return Float.NaN
        return pdf(d[0]) / (stockPrice * iv * sqrt(t))
    }

    @JvmStatic
    fun calcVega(strikePrice: Float, stockPrice: Float, days: Int, rate: Float, iv: Float): Float {
        val t = days / DAYS_OF_YEAR
        val d = d1d2(stockPrice, strikePrice, t, rate, iv) ?: return Float.NaN
        return stockPrice * pdf(d[0]) * sqrt(t) / 100f
    }

    @JvmStatic
    fun calcTheta(isCall: Boolean, strikePrice: Float, stockPrice: Float, days: Int, rate: Float, iv: Float): Float {
        val t = days / DAYS_OF_YEAR
        val d = d1d2(stockPrice, strikePrice, t, rate, iv) ?: return Float.NaN
        val decay = -stockPrice * pdf(d[0]) * iv / (2f * sqrt(t))
        val carry = rate * strikePrice * exp(-rate * t)
        val yearly = if (isCall) decay - carry * cnd(d[1]) else decay + carry * cnd(-d[1])
        return yearly / DAYS_OF_YEAR
    }

    @JvmStatic
    fun calcRho(isCall: Boolean, strikePrice: Float, stockPrice: Float, days: Int, rate: Float, iv: Float): Float {
        val t = days / DAYS_OF_YEAR
        val d = d1d2(stockPrice, strikePrice, t, rate, iv) ?: return Float.NaN
        val k = strikePrice * t * exp(-rate * t)
        return (if (isCall) k * cnd(d[1]) else -k * cnd(-d[1])) / 100f
    }

    /**
     * Rounds to 4 decimals; values too small to show become 0.
     */
    @JvmStatic
    fun normalizeValue(value: Double): Double {
        if (value.isNaN() || value.isInfinite()) return 0.0
        return BigDecimal(value).setScale(4, RoundingMode.HALF_UP).toDouble()
    }

    @JvmStatic
    fun formatGreekValue(context: Context, value: Float): String =
        if (value.isNaN() || value.isInfinite()) context.getString(R.string.market_text_placeholder) else format(value, 3)

    @JvmStatic
    fun formatOptionValue(value: Float): String = formatValue(value)

    @JvmStatic
    fun formatValue(value: Float): String = if (value.isNaN() || value.isInfinite()) "--" else format(value, 3)

    @JvmStatic
    fun getDisplayFloatValue(context: Context, value: Float): String =
        if (value.isNaN() || value.isInfinite()) context.getString(R.string.market_text_placeholder) else format(value, 3)

    private fun format(value: Float, scale: Int): String =
        BigDecimal(value.toString()).setScale(scale, RoundingMode.HALF_UP).toPlainString()

    private fun d1d2(s: Float, k: Float, t: Float, r: Float, v: Float): FloatArray? {
        if (s <= 0f || k <= 0f || t <= 0f || v <= 0f) return null
        val vt = v * sqrt(t)
        val d1 = (ln(s / k) + (r + v * v / 2f) * t) / vt
        return floatArrayOf(d1, d1 - vt)
    }

    private fun pdf(x: Float): Float = (exp(-x * x / 2.0) / sqrt(2.0 * Math.PI)).toFloat()

    /**
     * The standard normal distribution (Abramowitz and Stegun 26.2.17, error below 7.5e-8).
     */
    private fun cnd(x: Float): Float {
        val k = 1.0 / (1.0 + 0.2316419 * abs(x))
        val poly = k * (0.319381530 + k * (-0.356563782 + k * (1.781477937 + k * (-1.821255978 + k * 1.330274429))))
        val tail = pdf(x) * poly
        return (if (x >= 0) 1.0 - tail else tail).toFloat()
    }
}
