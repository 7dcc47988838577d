/*
 * Builds option chain cells that pair the underlying stock's live quote with one side's option
 * quote, taking the call or put counter id from the row's strikePrice. Each entry point gets the
 * option security from resolveSecurity and the stock detail from the bridge that useCustomBridge
 * selects. It then branches on the type code that CommonConst.OptionKeyTypes.typeOf derives from
 * bean.key. getPriceText produces the figure and getDisplayCode its color, while getVolumeText
 * first calls getPriceText as a gate and then reads first-level depth volumes. A missing row,
 * detail or security ends in EMPTY_VALUE or the default text color instead of an exception;
 * buildTradeData is the exception to this.
 */
package com.melritec.market.mvp.ui.widget.option.strategy.calculate

import android.content.Context
import com.melritec.android.mdmarket.export.entity.OptionStrikeTradeData
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.global.entity.OptionFieldSortBean
import com.melritec.common.kotlin.extends_.getOrNull
import com.melritec.common.kotlin.extends_.parseFloatSafe
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.core.uitls.NumberUtils
import com.melritec.market.mvp.ui.widget.option.OptionChainRow
import com.melritec.market.mvp.ui.widget.option.OptionFieldManager
import com.melritec.market.mvp.ui.widget.option.strategy.calculate.StrikeCalculator.Companion.EMPTY_VALUE
import formatter.ContentFormatter
import kotlin.math.max

/**
 * 实时行情数据提供
 * */
class PriceStrikeCalculator : OptionStrikeFieldProvider() {

    /**
     * Picks the cell color. Type 1001 compares the current combined value, built from both
     * last_done fields, with the one built from both prev_close fields. Types 1004 and 1005 take
     * their color from the already formatted content string. Every other code, and any missing
     * input, gets getTextColor. Calls are combined with fieldSub and puts with fieldAdd, the same
     * pairing that getPriceText uses.
     */
    override fun getDisplayCode(
        context: Context,
        counterId: String,
        content: String,
        bean: OptionFieldSortBean,
        item: OptionChainRow?,
        isCall: Boolean,
        useQuoteExtend: Boolean,
        useCustomBridge: String?,
    ): Int {
        // A null row exits before any bridge lookup.
        item ?: return getTextColor()

        // 获取期权数据（根据当前类型获取正确的数据）
        val optionCounterId = if (isCall) {
            item.strikePrice.call_counter_id
        } else {
            item.strikePrice.put_counter_id
        }
        // This may be null. In that case the when below is skipped and the default text color is
        // returned, even when the stock detail exists.
        val security = resolveSecurity(optionCounterId, useCustomBridge)

        // 获取股票数据
        val resolver = resolveBridge(useCustomBridge)
        val detail = resolver?.getStockDetail(counterId) ?: return getTextColor()
        if (security != null) {
            return when (CommonConst.OptionKeyTypes.typeOf(bean.key)) {
                // 颜色取决于当前合成值相对昨收合成值的变化
                1001 -> {
                    // Without option field data the accent color is used, not the neutral text
                    // color.
                    val optionField = security.field ?: return accountService.accentColor
                    val stockChangeRate = detail.prev_close
                    val optionStockChangeRate = optionField.prevClose
                    val stockPriceRate = detail.last_done
                    val optionPriceRate = optionField.lastDone

                    val closeVal = if (isCall) fieldSub(stockChangeRate, optionStockChangeRate) else fieldAdd(
                        stockChangeRate,
                        optionStockChangeRate
                    )
                    val finalVal = if (isCall) fieldSub(stockPriceRate, optionPriceRate) else fieldAdd(
                        stockPriceRate,
                        optionPriceRate
                    )

                    // If either combined value is missing, the accent color is used. Otherwise
                    // getColorForChange receives the difference; for example, 95 and 94 give 1.
                    if (finalVal == EMPTY_VALUE || closeVal == EMPTY_VALUE) {
                        accountService.accentColor
                    } else {
                        getColorForChange(NumberUtils.subtract(finalVal, closeVal))
                    }
                }

                1004,
                1005,
                -> ContentFormatter.getTrendColor(content)

                else -> getTextColor()
            }
        }
        return getTextColor()
    }

    /**
     * Builds the text for one cell. Every numeric branch pairs a stock field with an option field,
     * using fieldSub for calls and fieldAdd for puts, so one code path serves both sides of the
     * chain. A null row, a missing detail, a missing security or an unhandled code gives
     * EMPTY_VALUE.
     */
    override fun getPriceText(
        context: Context,
        counterId: String,
        bean: OptionFieldSortBean,
        item: OptionChainRow?,
        isCall: Boolean,
        useQuoteExtend: Boolean,
        useCustomBridge: String?,
    ): String {
        item ?: return EMPTY_VALUE
        val optionCounterId = if (isCall) {
            item.strikePrice.call_counter_id
        } else {
            item.strikePrice.put_counter_id
        }
        // 获取期权数据
        val security = resolveSecurity(optionCounterId, useCustomBridge)
        // 获取股票数据
        val resolver = resolveBridge(useCustomBridge)
        val detail = resolver?.getStockDetail(counterId) ?: return EMPTY_VALUE
        if (security != null) {
            val optionField = security.field
            // The stock's last price only selects the rounding precision and is not used in the
            // arithmetic below.
            val stockPrice = parseFloatSafe(detail.last_done)
            // For example, a last price of 12.3 gives 3 digits and 0.5 gives 4; max(3, 4) then
            // keeps 4.
            val digit = if (stockPrice >= 1) 3 else 4
            val roundingDigit = max(3, digit)
            return when (CommonConst.OptionKeyTypes.typeOf(bean.key)) {
                // Code 1000 is only a side label, but it is still reached only after the detail
                // and security lookups succeed.
                1000 -> {
                    if (isCall) "Call" else "Put"
                }

                1001 -> {
                    if (isCall) {
                        fieldSub(detail.last_done, optionField.lastDone, roundingDigit)
                    } else {
                        fieldAdd(detail.last_done, optionField.lastDone, roundingDigit)
                    }
                }

                1002 -> {
                    // For a call, the stock's first effective bid is paired with the option's
                    // first ask; for a put, it is paired with the option's first bid. An empty
                    // depth list gives null through getOrNull, and fieldSub or fieldAdd receives
                    // that null as is.
                    if (isCall) {
                        fieldSub(
                            getOrNull(detail.getEffectiveBidDepths(), 0)?.price,
                            getOrNull(optionField.askDepthsList, 0)?.price,
                            roundingDigit,
                        )
                    } else {
                        fieldAdd(
                            getOrNull(detail.getEffectiveBidDepths(), 0)?.price,
                            getOrNull(optionField.bidDepthsList, 0)?.price,
                            roundingDigit,
                        )
                    }
                }

                1003 -> {
                    // Code 1003 mirrors 1002 on the stock ask side: a call uses the option's first
                    // bid and a put uses the option's first ask.
                    if (isCall) {
                        fieldSub(
                            getOrNull(detail.getEffectiveAskDepths(), 0)?.price,
                            getOrNull(optionField.bidDepthsList, 0)?.price,
                            roundingDigit,
                        )
                    } else {
                        fieldAdd(
                            getOrNull(detail.getEffectiveAskDepths(), 0)?.price,
                            getOrNull(optionField.askDepthsList, 0)?.price,
                            roundingDigit,
                        )
                    }
                }

                1016 -> {
                    // Calls pair the stock high with the option low, and puts pair the two highs;
                    // code 1017 below does the same with the stock low.
                    if (isCall) {
                        fieldSub(detail.high, optionField.low, roundingDigit)
                    } else {
                        fieldAdd(detail.high, optionField.high, roundingDigit)
                    }
                }

                1017 -> {
                    if (isCall) {
                        fieldSub(detail.low, optionField.high, roundingDigit)
                    } else {
                        fieldAdd(detail.low, optionField.low, roundingDigit)
                    }
                }

                1005 -> {
                    // closeVal and the inner current value are combined without a rounding
                    // argument, so only the final difference is rounded to roundingDigit.
                    val closeVal = if (isCall) {
                        fieldSub(detail.prev_close, optionField.prevClose)
                    } else fieldAdd(detail.prev_close, optionField.prevClose)
                    fieldSub(
                        if (isCall) {
                            fieldSub(detail.last_done, optionField.lastDone)
                        } else fieldAdd(detail.last_done, optionField.lastDone),
                        closeVal,
                        roundingDigit,
                    )
                }

                1018 -> {
                    if (isCall) {
                        fieldSub(detail.open, optionField.open, roundingDigit)
                    } else {
                        fieldAdd(detail.open, optionField.open, roundingDigit)
                    }
                }

                1004 -> {
                    val closeVal = if (isCall) {
                        fieldSub(detail.prev_close, optionField.prevClose)
                    } else fieldAdd(detail.prev_close, optionField.prevClose)
                    val finalVal = if (isCall) {
                        fieldSub(detail.last_done, optionField.lastDone)
                    } else fieldAdd(detail.last_done, optionField.lastDone)
                    // Computes the change ratio: the current minus the prev-close combined value,
                    // divided by the prev-close combined value, then formatted as a percent. If
                    // the difference comes back as EMPTY_VALUE, the text stays EMPTY_VALUE. For
                    // example, a finalVal of 95 and a closeVal of 94 make divide receive 1 and 94.
                    if (fieldSub(
                            finalVal,
                            closeVal,
                        ) == EMPTY_VALUE
                    ) EMPTY_VALUE else QuoteUtils.formatPercent(
                        NumberUtils.divide(
                            fieldSub(
                                finalVal,
                                closeVal,
                            ),
                            closeVal,
                        ),
                    )
                }

                // OptionFieldManager computes these codes from the option security and the stock
                // detail; an empty result is shown as EMPTY_VALUE.
                1006,
                1007,
                1019,
                -> OptionFieldManager.getFieldValue(
                    context,
                    security,
                    bean,
                    detail,
                    false,
                ).takeIf { it.isNotEmpty() } ?: EMPTY_VALUE

                // The listed codes give the same EMPTY_VALUE as the else branch, since no combined
                // value is built for them here.
                1008,
                1009,
                1011,
                1012,
                1013,
                1014,
                1015,
                1020,
                1021,
                1022,
                1023,
                1024,
                1025,
                -> EMPTY_VALUE

                else -> EMPTY_VALUE
            }
        }
        return EMPTY_VALUE
    }

    /**
     * Returns the smaller of the stock's and the option's first-level volumes, so the figure never
     * exceeds either book's top level.
     */
    override fun getVolumeText(
        context: Context,
        counterId: String,
        bean: OptionFieldSortBean,
        item: OptionChainRow?,
        isCall: Boolean,
        useQuoteExtend: Boolean,
        useCustomBridge: String?,
    ): String {
        item ?: return EMPTY_VALUE
        // getPriceText acts as a gate: whenever it would show EMPTY_VALUE, including for a missing
        // detail or security, the volume shown is "0" rather than EMPTY_VALUE.
        val valueResult = getPriceText(context, counterId, bean, item, isCall, useQuoteExtend, useCustomBridge)
        if (valueResult == EMPTY_VALUE) {
            return "0"
        }

        // 获取期权数据
        val optionCounterId = if (isCall) {
            item.strikePrice.call_counter_id
        } else {
            item.strikePrice.put_counter_id
        }
        // The lookups are repeated because getPriceText returns only text; a detail that is
        // missing at this point gives EMPTY_VALUE.
        val security = resolveSecurity(optionCounterId, useCustomBridge)
        // 获取股票数据
        val resolver = resolveBridge(useCustomBridge)
        val detail = resolver?.getStockDetail(counterId) ?: return EMPTY_VALUE

        if (security != null) {
            val optionField = security.field
            return when (CommonConst.OptionKeyTypes.typeOf(bean.key)) {
                // Code 1002 reads the stock bid volume and the option's ask volume for a call or
                // bid volume for a put, matching the price pairing. For example, a stock volume of
                // 500 and an option volume of 3 give "3", and a missing level counts as 0.
                1002 -> {
                    val stockPriceAmount = getOrNull(
                        detail.getEffectiveBidDepths(),
                        0
                    )?.volume ?: 0L
                    val optionAmount =
                        getOrNull(if (isCall) optionField.askDepthsList else optionField.bidDepthsList, 0)?.volume
                            ?: 0L
                    minOf(stockPriceAmount, optionAmount).toString()
                }

                else -> {
                    val stockPriceAmount = getOrNull(
                        detail.getEffectiveAskDepths(),
                        0
                    )?.volume ?: 0L
                    val optionAmount =
                        getOrNull(if (isCall) optionField.bidDepthsList else optionField.askDepthsList, 0)?.volume ?: 0L
                    minOf(stockPriceAmount, optionAmount).toString()
                }
            }
        }
        return EMPTY_VALUE
    }

    override fun buildTradeData(
        item: OptionChainRow,
        isCall: Boolean,
        expireDate: String?,
    ): List<OptionStrikeTradeData> {
        // Returns one trade entry holding the chosen side's counter id, the row's strike price,
        // the side flag, the expiry date (null becomes an empty string) and the inherited
        // fieldResolver. The counter id must be non-null, because the !! below throws a
        // NullPointerException otherwise.
        val counterId = if (isCall) {
            item.strikePrice.call_counter_id
        } else {
            item.strikePrice.put_counter_id
        }
        val price = item.strikePrice.price
        return arrayListOf(
            OptionStrikeTradeData(
                counterId!!,
                price,
                isCall,
                expireDate.orEmpty(),
                fieldResolver,
            ),
        )
    }

    companion object {

        private const val EMPTY_CODE = 3
    }
}
