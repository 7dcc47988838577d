/*
 * Builds the warning and hint strings shown while a trade order is entered, using quote fields,
 * the account type and tenant configuration passed in as strings. Every public method lives in the
 * companion object and returns a localized resource string, or "" when no hint applies. Price
 * checks build a boundary from a reference price (bid, ask or last) by passing it repeatedly
 * through roundPrice or floorPrice. Each pass formats the value through formatPriceResult2 and
 * parses it back to a double, and the entered price is then compared with the boundary.
 * Account-dependent texts look up AccountService through AppRoutes on every call, while
 * TradeService is resolved once when the companion initializes.
 */
package com.melritec.mdtrade.utils

import android.text.TextUtils
import appcontext.AppContextHolder
import com.melritec.android.mdtrade.export.entity.BidSize
import com.melritec.android.mdtrade.export.util.TradeOrderHelper
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.common.kotlin.extends_.toSafeDouble
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.router.service.TradeService
import com.melritec.common.utils.NoticeTextHelper
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.core.uitls.NumberFormatUtils
import com.melritec.core.uitls.NumberUtils
import com.melritec.core.uitls.NumberUtils2
import com.melritec.trade.R
import java.math.BigDecimal

class TradeHintFormatter {

    companion object {

        /**
         * Resolved once when the companion object is first initialized, so the first use of
         * anything in TradeHintFormatter runs this route lookup and cast; a provider whose target
         * is not a TradeService throws ClassCastException at that point.
         */
        private val tradeService = AppRoutes.instance.openTradeService().provider().target() as TradeService

        /**
         * Returns the instance cached in tradeService rather than asking AppRoutes again.
         */
        fun getTradeService(): TradeService = tradeService

        /** The broker's hint text for the key (tenant config); "" when it configures none. */
        fun getTradeHint(key: String?): String = key?.let { NoticeTextHelper.getText(it) } ?: ""

        /**
         * The high-buy/low-sell warning: a buy priced above both the last and the reference price,
         * or a sell priced below the position's cost; "" when neither holds or a price is missing.
         */
        fun formatWarning(
                counterId: String?,
                lastPrice: String?,
                side: Int,
                referencePrice: String?,
                positionCost: String?,
                tradeSession: String?,
                price: String?,
                orderType: String?
        ): String {
            // The early return below treats a zero or negative result as having no price to
            // compare.
            val value = price.toSafeDouble()
            if (TextUtils.isEmpty(counterId) || OrderTypeHelper.skipPriceHint(orderType) || value <= 0) return ""
            if (side == 1) {
                val last = lastPrice.toSafeDouble()
                val reference = referencePrice.toSafeDouble()
                // Both reference prices must be positive. For example, with last 10.0 and
                // reference 10.2, a buy at 10.3 warns, but a buy at 10.1 does not because it is
                // not also above the reference.
                if (last > 0 && reference > 0 && value > last && value > reference) {
                    return AppContextHolder.getContext().getString(R.string.market_high_market)
                }
            } else if (side == 2) {
                val cost = positionCost.toSafeDouble()
                // The comparison is strict, so selling exactly at cost gives no warning.
                if (cost > 0 && value < cost) return AppContextHolder.getContext().getString(R.string.market_low_market)
            }
            return ""
        }

        /*向上修正*/
        private fun roundPrice(value: Double, bidSizes: List<BidSize>?, counterId: String): String {
            // roundToTick works against the counter's tick table in bidSizes, and the result is
            // capped at MAX_PRICE before formatting, so repeated upward passes never go past that
            // ceiling.
            val result = formatPriceResult2(TradeOrderHelper.roundToTick(value, counterId, bidSizes).let {
                if (it > MAX_PRICE) MAX_PRICE else it
            }, counterId, bidSizes)
            return result
        }

        //格式化
        private fun formatPriceResult2(result: Double, counterId: String, bidSizes: List<BidSize>?): String {
            // Adds PRICE_EPSILON before applying the pattern from getRoundDownFormat. If that
            // pattern truncates, a double held slightly below a tick, such as 10.03 stored as
            // 10.029999..., is then not cut to the lower tick.
            return NumberFormatUtils.format(
                    result + PRICE_EPSILON,
                    TradeOrderHelper.getRoundDownFormat(counterId, result, bidSizes)
            )
        }

        /*向下修正，不低于 0*/
        private fun floorPrice(value: Double, bidSizes: List<BidSize>?, counterId: String): String {
            // The floorToTick result is clamped at 0.0, so repeated downward passes on a small
            // price stop at zero instead of going negative.
            return formatPriceResult2(TradeOrderHelper.floorToTick(value, counterId, bidSizes).let {
                if (it < 0) 0.0 else it
            }, counterId, bidSizes)
        }

        fun roundUpRepeated(
                value: Double,
                bidSizes: List<BidSize>?,
                counterId: String?,
                count: Int
        ): String {
            // Each pass formats through roundPrice and parses the string back, so the next pass
            // starts from the formatted value. A count of 0 or less returns value unchanged, and
            // counterId must be non-null whenever count is above 0.
            var tempPrice = value
            if (count > 0) {
                for (i in 1..count) {
                    tempPrice = roundPrice(tempPrice, bidSizes, counterId!!).toSafeDouble()
                }
            }
            // Double.toString, so 10.03 becomes "10.03"; callers parse it back with toSafeDouble.
            return tempPrice.toString()
        }

        fun getCashShortageTip(currencyName: String?): String {
            return when {
                // An empty or null currency gives "". Cash accounts get the shortage text with the
                // currency name substituted, and every other account gets the interest tip
                // instead.
                TextUtils.isEmpty(currencyName) -> {
                    ""
                }

                (AppRoutes.instance.openAccountService().provider().target() as AccountService).isCashAccount() -> {
                    AppContextHolder.getContext().getString(R.string.trade_amount_beyond_current_cash_s, currencyName)
                }

                else -> {
                    AppContextHolder.getContext().getString(R.string.market_interest_tip)
                }
            }
        }

        /**
         * 购买力提示
         */
        fun getBuyingPowerTip(
                isOptionLeg: Boolean,
                orderAction: Int?,
                qty: String?,
                cashCanBuyCount: String?,
                currencyName: String?
        ): String {
            return when {
                isOptionLeg -> {
                    ""
                }

                // Only buys (orderAction 1) are checked. Quantities are compared as BigDecimal, so
                // "1000" against "999.5" is exact, and the tenant feature flag is read last, only
                // after the quantity test passes.
                orderAction == 1 && NumberUtils2.parseBigDecimal(qty) > NumberUtils2.parseBigDecimal(cashCanBuyCount) && TenantConfigManager.getInstance().isFeatureEnabled("trade_purchasing") -> {
                    getCashShortageTip(currencyName)
                }

                else -> {
                    ""
                }
            }
        }

        /**
         * 获取持仓文案，开平仓
         */
        fun getPositionTip(stockDealViewModel: StockDealViewModel?): String {
            val posDollar = stockDealViewModel?.getPositionType()
            // Anything other than a position type whose value is "CLOSE", including a null view
            // model or a null type, falls to the open-position text.
            return if (posDollar?.value == "CLOSE") {
                AppContextHolder.getContext().getString(R.string.trade_closable_position)
            } else {
                AppContextHolder.getContext().getString(R.string.trade_open_position)
            }
        }

        fun getMarketLimitWarning(
                counterId: String?,
                bidSizes: List<BidSize>?,
                orderAction: Int?,
                buy1Price: String?,
                sell1Price: String?,
                lastDone: String?,
                price: String?,
                dealType: String?
        ): String {

            // Four guards run in order and each returns "": a missing or non-hint counter, deal
            // types that skip price hints, counters for which isMarketLimitExempt is true, and
            // deal types that skip this particular hint.
            if (TextUtils.isEmpty(counterId) || !QuoteUtils.isPriceHintCounter(counterId)) {
                return ""
            }

            if (OrderTypeHelper.skipPriceHint(dealType)) {
                return ""
            }
            if (QuoteUtils.isMarketLimitExempt(counterId)) {
                return ""
            }
            if (OrderTypeHelper.skipMarketLimitHint(dealType)) {
                return ""
            }

            if (orderAction == 1) {
                //买单：委托价高于卖一（无卖一时取最新价）上调3个价位后的价格时提示
                var buyPrice = sell1Price
                if (TextUtils.isEmpty(sell1Price)) {
                    buyPrice = lastDone
                }
                if (!TextUtils.isEmpty(buyPrice)) {
                    // Three upward passes are made from the reference. If each pass moves one 0.01
                    // tick, an ask of 10.00 gives 10.03, so an order at 10.04 warns and one at
                    // 10.03 does not. price must be non-null here.
                    val tempPrice = roundUpRepeated(buyPrice!!.toSafeDouble(), bidSizes, counterId, 3).toSafeDouble()
                    if (price!!.toSafeDouble() > tempPrice) {
                        return AppContextHolder.getContext().getString(R.string.market_high_market)
                    }
                }
            } else if (orderAction == 2) {
                //卖单：委托价低于买一（无买一时取最新价）下调2个价位后的价格时提示
                var calcPrice = buy1Price
                if (TextUtils.isEmpty(buy1Price)) {
                    calcPrice = lastDone
                }
                if (!TextUtils.isEmpty(calcPrice)) {
                    // Sell mirrors the buy check with two downward passes from the bid or
                    // lastDone, and warns only when the price is strictly below the result.
                    val tempPrice = roundDownRepeated(
                            calcPrice!!.toSafeDouble(),
                            bidSizes,
                            counterId,
                            2
                    ).toSafeDouble()
                    if (price!!.toSafeDouble() < tempPrice) {
                        return AppContextHolder.getContext().getString(R.string.market_low_market)
                    }
                }
            }
            return ""
        }

        fun getPriceOffsetTip(
                counterId: String?,
                orderAction: Int?,
                buy1Price: String?,
                sell1Price: String?,
                lastDone: String?,
                price: String?,
                bidSizes: List<BidSize>?,
                upLimit: String?,
                lowLimit: String?,
                isLatency: Boolean,
                dealType: String?
        ): String {
            // Later assignments overwrite earlier ones. The limit-range message replaces a 3%
            // warning, and the latency prefix is applied to whatever remains.
            var warning = ""
            if (TextUtils.isEmpty(counterId) ||
                    !QuoteUtils.isPriceHintCounter(counterId) ||
                    OrderTypeHelper.skipPriceHint(dealType) ||
                    TextUtils.isEmpty(price) ||
                    "TSL" == dealType ||
                    "TS" == dealType ||
                    "SpecialLO" == dealType
            ) {
                return ""
            }
            // Without a tick table no boundary can be stepped, so nothing is returned, not even
            // the latency text.
            if (CollectionUtils2.isEmpty(bidSizes)) {
                return ""
            }
            // These flags record whether the real bid or ask replaced lastDone. They choose
            // between the bid/ask wording and the latest-price wording of the messages.
            var calcBuy1FLag = 0
            var calcSell1Flag = 0
            // 没有有效的买一/卖一时以最新价为参考
            var buy1 = lastDone
            var sell1 = lastDone
            // A bid that parses to zero keeps lastDone. Counters using the 30-tick rule always
            // keep lastDone, so their flags stay 0 and only the latest-price texts apply.
            if (NumberUtils2.parseBigDecimal(buy1Price).compareTo(BigDecimal.ZERO) != 0 && !QuoteUtils.useTickOffset30(counterId)) {
                buy1 = buy1Price
                calcBuy1FLag = 1
            }
            if (NumberUtils2.parseBigDecimal(sell1Price).compareTo(BigDecimal.ZERO) != 0 && !QuoteUtils.useTickOffset30(counterId)) {
                sell1 = sell1Price
                calcSell1Flag = 1
            }
            // If either chosen reference is empty, or the deal type skips offset hints, no offset
            // check runs, but the latency prefix can still be added below.
            if (!TextUtils.isEmpty(buy1) && !TextUtils.isEmpty(sell1) && !OrderUtils.skipPriceOffsetHint(dealType)) {

                if (orderAction == 1) {
                    //买单：委托价低于参考价下调若干价位（或 3%）时提示
                    if (QuoteUtils.useTickOffset24(counterId)) {
                        // The reference is stepped down in 24 floorPrice passes, and the price
                        // must be strictly below the result to warn.
                        val calcPrice = roundDownRepeated(buy1!!.toSafeDouble(), bidSizes, counterId, 24).toSafeDouble()
                        if (price!!.toSafeDouble() < calcPrice) {
                            if (calcBuy1FLag == 1) {
                                warning = AppContextHolder.getContext().getString(R.string.low_then_buy1_24)
                            } else {
                                warning = AppContextHolder.getContext().getString(R.string.low_then_newest_s, "24")
                            }
                        }
                    } else if (QuoteUtils.useTickOffset30(counterId)) {
                        val calcPrice = roundDownRepeated(buy1!!.toSafeDouble(), bidSizes, counterId, 30).toSafeDouble()
                        if (price!!.toSafeDouble() < calcPrice) {
                            warning = AppContextHolder.getContext().getString(R.string.low_then_newest_s, "30")
                        }
                    } else if (QuoteUtils.usePercentOffset(counterId)) {
                        // The lower bound is 97% of the reference, floored to a tick and then
                        // passed through roundPrice. For example, a bid of 10.00 gives 9.70 if
                        // those passes leave it unchanged, so 9.69 warns and 9.70 does not.
                        val calcPrice = roundPrice(
                                floorPrice(NumberUtils.multiply(buy1!!.toSafeDouble(), 0.97), bidSizes, counterId!!).toSafeDouble(),
                                bidSizes,
                                counterId
                        )
                        if (price!!.toSafeDouble() < calcPrice.toSafeDouble()) {
                            warning = AppContextHolder.getContext().getString(R.string.low_then_buy1_3percent)
                        }
                        // This check runs only when both limit strings are non-null. A price above
                        // upLimit or below lowLimit replaces any 3% warning with the out-of-range
                        // text.
                        if (upLimit?.toSafeDouble() != null && lowLimit?.toSafeDouble() != null) {
                            // 超出涨跌停价范围
                            if (price.toSafeDouble() > upLimit.toSafeDouble() || price.toSafeDouble() < lowLimit.toSafeDouble()) {
                                warning = AppContextHolder.getContext().getString(R.string.market_not_in_rise)
                            }
                        }
                    }
                } else if (orderAction == 2) {
                    //卖单：委托价高于参考价上调若干价位（或 3%）时提示
                    if (QuoteUtils.useTickOffset24(counterId)) {
                        // This mirrors the buy side, with 24 upward passes from the ask or
                        // lastDone, and it warns only when the price is strictly above the result.
                        val price_ = roundUpRepeated(sell1!!.toSafeDouble(), bidSizes, counterId, 24).toSafeDouble()
                        if (price!!.toSafeDouble() > price_) {
                            if (calcSell1Flag == 1) {
                                warning = AppContextHolder.getContext().getString(R.string.high_then_sell1_24)
                            } else {
                                warning = AppContextHolder.getContext().getString(R.string.high_then_newest_s, "24")
                            }
                        }
                    } else if (QuoteUtils.useTickOffset30(counterId)) {
                        val price_ = roundUpRepeated(sell1!!.toSafeDouble(), bidSizes, counterId, 30).toSafeDouble()
                        if (price!!.toSafeDouble() > price_) {
                            warning = AppContextHolder.getContext().getString(R.string.high_then_newest_s, "30")
                        }

                    } else if (QuoteUtils.usePercentOffset(counterId)) {
                        // The upper bound is 103% of the reference, formatted directly with no
                        // tick-rounding pass. For example, an ask of 10.00 gives 10.30, so 10.31
                        // warns.
                        val price_ = formatPriceResult2(NumberUtils.multiply(sell1!!.toSafeDouble(), 1.03), counterId!!, bidSizes)
                        if (price!!.toSafeDouble() > price_.toSafeDouble()) {
                            warning = AppContextHolder.getContext().getString(R.string.high_then_sell1_3percent)
                        }
                        if (upLimit?.toSafeDouble() != null && lowLimit?.toSafeDouble() != null) {
                            // 超出涨跌停价范围
                            if (price.toSafeDouble() > upLimit.toSafeDouble() || price.toSafeDouble() < lowLimit.toSafeDouble()) {
                                warning = AppContextHolder.getContext().getString(R.string.market_not_in_rise)
                            }
                        }
                    }
                } else if (orderAction == 0) {
                    //买卖双向：委托价超出参考价上下区间时提示
                    if (QuoteUtils.useTickOffset24(counterId)) {
                        // This builds a two-sided band: the bid is stepped down and the ask
                        // stepped up by the same number of passes, and a price outside either end
                        // warns. The bid/ask wording is used only when both flags are set.
                        val lowPrice = roundDownRepeated(buy1!!.toSafeDouble(), bidSizes, counterId, 24).toSafeDouble()
                        val highPrice = roundUpRepeated(sell1!!.toSafeDouble(), bidSizes, counterId, 24).toSafeDouble()
                        if (price!!.toSafeDouble() < lowPrice || price.toSafeDouble() > highPrice) {
                            if (calcBuy1FLag != 0 && calcSell1Flag != 0) {
                                warning = AppContextHolder.getContext().getString(R.string.market_price_offset_buy1_sell1_24)
                            } else {
                                warning = AppContextHolder.getContext().getString(R.string.market_price_offset_newest_24)
                            }
                        }
                    } else if (QuoteUtils.useTickOffset30(counterId)) {
                        val lowPrice = roundDownRepeated(buy1!!.toSafeDouble(), bidSizes, counterId, 30).toSafeDouble()
                        val highPrice = roundUpRepeated(sell1!!.toSafeDouble(), bidSizes, counterId, 30).toSafeDouble()
                        if (price!!.toSafeDouble() < lowPrice || price.toSafeDouble() > highPrice) {
                            warning = AppContextHolder.getContext().getString(R.string.market_price_offset_newest_30)
                        }
                    } else if (QuoteUtils.usePercentOffset(counterId)) {
                        // For the percentage rule, the band combines the buy side's 97% lower
                        // bound with the sell side's 103% upper bound.
                        val lowPrice = roundPrice(
                                floorPrice(NumberUtils.multiply(buy1!!.toSafeDouble(), 0.97), bidSizes, counterId!!).toSafeDouble(),
                                bidSizes,
                                counterId
                        )
                        val highPrice = formatPriceResult2(NumberUtils.multiply(sell1!!.toSafeDouble(), 1.03), counterId, bidSizes)
                        if (price!!.toSafeDouble() < lowPrice.toSafeDouble() || price.toSafeDouble() > highPrice.toSafeDouble()) {
                            warning = AppContextHolder.getContext().getString(R.string.market_price_offset_buy1_sell1_3percent)
                        }
                        if (upLimit?.toSafeDouble() != null && lowLimit?.toSafeDouble() != null) {
                            // 超出涨跌停价范围
                            if (price.toSafeDouble() > upLimit.toSafeDouble() || price.toSafeDouble() < lowLimit.toSafeDouble()) {
                                warning = AppContextHolder.getContext().getString(R.string.market_not_in_rise)
                            }
                        }
                    }
                }
            }
            // Latency adds the delayed-price text even when there is no offset warning, and
            // prefixes it to an existing warning with no separator.
            if (isLatency) {
                //价格延时
                warning = if (TextUtils.isEmpty(warning)) {
                    AppContextHolder.getContext().getString(R.string.market_delayed_market_price)
                } else {
                    String.format(
                            "%s%s",
                            AppContextHolder.getContext().getString(R.string.market_delayed_market_price),
                            warning
                    )
                }
            }
            return warning
        }

        /**
         * 获取最大可买数量文案提示
         */
        fun getMaxBuyQuantityTip(): String {
            // Cash accounts get the beyond-cash quantity text, and any other account gets the
            // max-can-buy text.
            return if ((AppRoutes.instance.openAccountService().provider().target() as AccountService).isCashAccount()) {
                AppContextHolder.getContext().getString(R.string.trade_quantity_beyond_cash)
            } else {
                AppContextHolder.getContext().getString(R.string.market_need_show_max_can_buy)
            }
        }

        /**
         * 获取盘前、盘后价格的提示
         */
        fun getPriceChangeHint(
                currentMarketPrice: String?,
                price: String?,
                trade_status: Int?,
                //是否支持夜盘
                is_support_overnight: Boolean = false
        ): String {
            // A null trade_status counts as missing input, the same as an empty price.
            if (TextUtils.isEmpty(currentMarketPrice) ||
                    TextUtils.isEmpty(price) ||
                    trade_status == null
            ) {
                return ""
            }
            val diff = NumberUtils.subtract(price, currentMarketPrice)
            // This is the change relative to the current price. For example, a price of 10.5
            // against a current 10.0 gives diff 0.5 and diffLast 0.05, which formatPercent then
            // renders for the message.
            val diffLast = NumberUtils.divide(NumberUtils2.parseBigDecimal(diff.toString()), NumberUtils2.parseBigDecimal(currentMarketPrice), 4, 4).toDouble()

            // A nonzero difference whose ratio comes out as 0.0 from the division is suppressed,
            // the same as an exact match.
            if (diff == 0.0 || diffLast == 0.0) {
                return ""
            }

            // Sessions are tested in this order, so pre-market wins over overnight. The overnight
            // label appears only when is_support_overnight is true; otherwise an overnight status
            // goes on to the after-hours test and then the up/down comparison.
            val format = when {
                QuoteUtils.isPreMarket(trade_status) -> {
                    AppContextHolder.getContext().getString(R.string.market_us_pre_price2)
                }

                //夜盘时提示为夜盘价
                is_support_overnight && QuoteUtils.isOvernight(trade_status) -> {
                    AppContextHolder.getContext().getString(R.string.market_overnight_price)
                }

                QuoteUtils.isAfterHours(trade_status) -> {
                    AppContextHolder.getContext().getString(R.string.market_us_after_price2)
                }

                else -> {
                    // Equal prices cannot reach this line because a zero diff returned earlier, so
                    // >= here picks the up text only for higher prices.
                    if (NumberUtils2.parseDouble(price) >= NumberUtils2.parseDouble(currentMarketPrice)) {
                        AppContextHolder.getContext().getString(R.string.market_compare_last_up)
                    } else {
                        AppContextHolder.getContext().getString(R.string.market_compare_last_down2)
                    }
                }
            }
            // The chosen resource string serves as a format pattern with one argument, the
            // formatted signed ratio.
            return String.format(format, QuoteUtils.formatPercent(diffLast))
        }

        fun isValidOddLot(value: String?, dealType: String?, quantityStep: Double?): Boolean {
            // Returns true only for ODD deal types (matched case-insensitively), a quantity at
            // least the truncated step, and a step above 1. For example, step 100.0 with "150"
            // passes, while step 1.0 or 0.5 never does.
            if (quantityStep == null) return false
            return "ODD".equals(dealType, true) && NumberUtils2.parseInt(value) >= quantityStep.toInt()
                    && quantityStep.toInt() > 1
        }

        /**
         * 按价位连续向下修正 count 次
         */
        fun roundDownRepeated(
                value: Double,
                bidSizes: List<BidSize>?,
                counterId: String?,
                count: Int
        ): String {
            // This is the same feed-back loop as roundUpRepeated but uses floorPrice, so results
            // stop at 0.0. A count of 0 or less returns value as given, and counterId must be
            // non-null when count is above 0.
            var tempPrice = value
            if (count > 0) {
                for (i in 1..count) {
                    tempPrice = floorPrice(tempPrice, bidSizes, counterId!!).toSafeDouble()
                }
            }
            return tempPrice.toString()
        }

        /**
         * Added to the value in formatPriceResult2 before the round-down format is applied.
         */
        private const val PRICE_EPSILON = 1e-9
        /**
         * Applied in roundPrice after each tick rounding, before the value is formatted.
         */
        private const val MAX_PRICE = 999999.9999
    }

}
