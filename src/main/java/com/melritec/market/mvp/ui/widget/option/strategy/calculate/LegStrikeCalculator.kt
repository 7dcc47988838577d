package com.melritec.market.mvp.ui.widget.option.strategy.calculate

import android.content.Context
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.global.entity.OptionFieldSortBean
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.market.mvp.ui.widget.option.OptionChainRow
import com.melritec.market.mvp.ui.widget.option.strategy.calculate.StrikeCalculator.Companion.EMPTY_VALUE
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * A strategy of several legs on one row: the row's strikes (strikePrices, lowest first) and, for a collar, the stock.
 * Its last, bid, ask and change are the legs' signed sums (3 decimals, as the covered-stock sums) (a bought leg sells at its bid, a sold one at its ask);
 * a leg without a quote leaves the field empty. The tradable size is the smallest of the legs' sizes.
 */
class LegStrikeCalculator(private val legsOf: (isCall: Boolean) -> List<Leg>) : OptionStrikeFieldProvider() {

    /** One leg: the stock, or the call or put at strike [strikeIndex] (-1 = the last); [sign] 1 bought, -1 sold. */
    class Leg(val strikeIndex: Int, val call: Boolean, val sign: Int, val stock: Boolean = false)

    private class Quote(val last: String?, val prevClose: String?, val bid: String?, val ask: String?, val bidVolume: Long?, val askVolume: Long?)

    private fun quotes(counterId: String, item: OptionChainRow, isCall: Boolean, tag: String?): List<Pair<Leg, Quote?>> =
        legsOf(isCall).map { leg ->
            if (leg.stock) {
                val detail = resolveBridge(tag)?.getStockDetail(counterId)
                leg to detail?.let {
                    Quote(it.last_done, it.prev_close, it.getEffectiveBidDepths()?.firstOrNull()?.price, it.getEffectiveAskDepths()?.firstOrNull()?.price,
                        it.getEffectiveBidDepths()?.firstOrNull()?.volume, it.getEffectiveAskDepths()?.firstOrNull()?.volume)
                }
            } else {
                val strikes = item.strikePrices ?: arrayOf(item.strikePrice)
                val strike = strikes.getOrNull(if (leg.strikeIndex < 0) strikes.size - 1 else leg.strikeIndex)
                val id = if (leg.call) strike?.call_counter_id else strike?.put_counter_id
                val field = id?.let { resolveBridge(tag)?.getSecurity(it) }?.field
                leg to field?.let {
                    Quote(it.lastDone, it.prevClose, it.bidDepthsList.firstOrNull()?.price, it.askDepthsList.firstOrNull()?.price,
                        it.bidDepthsList.firstOrNull()?.volume, it.askDepthsList.firstOrNull()?.volume)
                }
            }
        }

    /** The signed sum of one value of every leg; null when a leg lacks it. */
    private fun sum(legs: List<Pair<Leg, Quote?>>, value: (Leg, Quote) -> String?): BigDecimal? {
        var total = BigDecimal.ZERO
        for ((leg, quote) in legs) {
            val text = quote?.let { value(leg, it) }?.toBigDecimalOrNull() ?: return null
            total = if (leg.sign > 0) total.add(text) else total.subtract(text)
        }
        return total
    }

    private fun change(legs: List<Pair<Leg, Quote?>>): Pair<BigDecimal, BigDecimal>? {
        val last = sum(legs) { _, q -> q.last } ?: return null
        val close = sum(legs) { _, q -> q.prevClose } ?: return null
        return last.subtract(close) to close
    }

    override fun getPriceText(context: Context, counterId: String, bean: OptionFieldSortBean, item: OptionChainRow?, isCall: Boolean, useQuoteExtend: Boolean, useCustomBridge: String?): String {
        item ?: return EMPTY_VALUE
        val legs = quotes(counterId, item, isCall, useCustomBridge)
        val value = when (CommonConst.OptionKeyTypes.typeOf(bean.key)) {
            1001 -> sum(legs) { _, q -> q.last }
            1002 -> sum(legs) { leg, q -> if (leg.sign > 0) q.bid else q.ask }
            1003 -> sum(legs) { leg, q -> if (leg.sign > 0) q.ask else q.bid }
            1005 -> change(legs)?.first
            1004 -> return change(legs)?.takeIf { it.second.signum() != 0 }
                ?.let { QuoteUtils.formatPercent(it.first.divide(it.second.abs(), 6, RoundingMode.HALF_UP)) } ?: EMPTY_VALUE
            else -> null
        }
        return value?.setScale(3, RoundingMode.HALF_UP)?.toPlainString() ?: EMPTY_VALUE
    }

    override fun getVolumeText(context: Context, counterId: String, bean: OptionFieldSortBean, item: OptionChainRow?, isCall: Boolean, useQuoteExtend: Boolean, useCustomBridge: String?): String {
        item ?: return "0"
        val type = CommonConst.OptionKeyTypes.typeOf(bean.key)
        if (type != 1002 && type != 1003) return ""
        val sizes = quotes(counterId, item, isCall, useCustomBridge).map { (leg, q) ->
            // the side each leg trades on: selling the combination (bid) sells bought legs at their bid
            if ((type == 1002) == (leg.sign > 0)) q?.bidVolume else q?.askVolume
        }
        return if (sizes.any { it == null }) "0" else sizes.minOf { it!! }.toString()
    }

    override fun getDisplayCode(context: Context, counterId: String, content: String, bean: OptionFieldSortBean, item: OptionChainRow?, isCall: Boolean, useQuoteExtend: Boolean, useCustomBridge: String?): Int {
        item ?: return getTextColor()
        return when (CommonConst.OptionKeyTypes.typeOf(bean.key)) {
            1001, 1004, 1005 -> change(quotes(counterId, item, isCall, useCustomBridge))?.let { getColorForChange(it.first.toDouble()) } ?: getTextColor()
            else -> getTextColor()
        }
    }

    companion object {
        /** Call side: buy the lower call, sell the upper; put side: buy the upper put, sell the lower. */
        val VERTICAL_SPREAD: (Boolean) -> List<Leg> = { isCall ->
            if (isCall) listOf(Leg(0, true, 1), Leg(-1, true, -1)) else listOf(Leg(-1, false, 1), Leg(0, false, -1))
        }

        /** Buy the call at the upper strike and the put at the lower (one strike: the same). */
        val STRADDLE: (Boolean) -> List<Leg> = { listOf(Leg(-1, true, 1), Leg(0, false, 1)) }

        /** Hold the stock, buy the put at the lower strike, sell the call at the upper. */
        val COLLAR: (Boolean) -> List<Leg> = { listOf(Leg(0, false, 1, stock = true), Leg(0, false, 1), Leg(-1, true, -1)) }
    }
}
