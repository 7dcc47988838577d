/*
 * Declares an ARouter provider contract for the market module's option math and number formatting.
 * It covers intrinsic and time value, a model option price, the five Greeks, and price, volume and
 * amount strings, several of which need a Context.
 */
package com.melritec.android.mdmarket.export.router

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface MarketCalculateService : IProvider {
    // 期权计算（Option calculate）
    fun calculateIntrinsicValue(
        isCall: Boolean,
        stockPrice: Float,
        strokePrice: Float,
    ): Float

    /**
     * Pairs with calculateIntrinsicValue, whose Float result fits the intrinsicPrice parameter.
     */
    fun calculateTimeValue(
        lastDone: Float,
        intrinsicPrice: Float,
    ): Float

    /**
     * Unlike the Greek methods below, this takes a Float day count and no strike or rate.
     */
    fun calculateOptionPrice(
        implVol: Float,
        days: Float,
        stockPrice: Float,
        isCall: Boolean,
    ): Float

    /**
     * daysToExpiry is a whole-day Int, and riskFreeRate and impliedVol come from the caller on
     * every call.
     */
    fun calculateDelta(
        isCall: Boolean,
        stockPrice: Float,
        strikePrice: Float,
        daysToExpiry: Int,
        riskFreeRate: Float,
        impliedVol: Float,
    ): Float

    /**
     * Gamma and vega take no isCall flag, so their result cannot differ between calls and puts
     * through the arguments.
     */
    fun calculateGamma(
        stockPrice: Float,
        strikePrice: Float,
        daysToExpiry: Int,
        riskFreeRate: Float,
        impliedVol: Float,
    ): Float

    fun calculateTheta(
        isCall: Boolean,
        stockPrice: Float,
        strikePrice: Float,
        daysToExpiry: Int,
        riskFreeRate: Float,
        impliedVol: Float,
    ): Float

    fun calculateVega(
        stockPrice: Float,
        strikePrice: Float,
        daysToExpiry: Int,
        riskFreeRate: Float,
        impliedVol: Float,
    ): Float

    fun calculateRho(
        isCall: Boolean,
        stockPrice: Float,
        strikePrice: Float,
        daysToExpiry: Int,
        riskFreeRate: Float,
        impliedVol: Float,
    ): Float

    // 价格、成交量格式化（Price/volume formatting）
    fun formatPrice(
        context: Context,
        value: Float?,
    ): String

    /**
     * formatVolumeShort and formatVolumeFull share one signature, and both take counterId, so
     * their output can depend on the instrument.
     */
    fun formatVolumeShort(
        context: Context,
        volume: Double,
        counterId: String,
    ): String

    fun formatVolumeFull(
        context: Context,
        volume: Double,
        counterId: String,
    ): String

    /**
     * This is the only formatter that returns a nullable String, so callers must handle null.
     */
    fun formatAmount(value: Double, showUnit: Boolean): String?

    fun formatValueWithUnit(context: Context, value: String?): String

    /**
     * Quantities go in and come back as Strings, and only amount may be null.
     */
    fun calculateBuyableQuantity(amount: String?, totalShares: String, counterId: String): String

    fun normalizeValue(value: Double): Double
}
