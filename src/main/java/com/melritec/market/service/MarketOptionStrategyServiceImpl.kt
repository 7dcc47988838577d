/*
 * Works out display text for option strategy fields, such as a price or a volume. It maps an
 * exported strategy type onto the module's OptionStrategy and asks that strategy's
 * StrikeCalculator for the text. A QuoteBridge can be supplied in two ways. registerStrategyBridge
 * stores a long-lived bridge that reset clears. Each calculate call may also pass a one-off
 * bridge, which is registered under the key "once_bridge" before the text is computed and removed
 * right after. Both calculate methods build the same sort bean and chain row, and differ only in
 * whether they ask for price or volume text.
 */
package com.melritec.market.service

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.mdmarket.export.entity.OptionStrategyTypeExport
import com.melritec.android.mdmarket.export.router.MarketOptionStrategyService
import com.melritec.common.global.entity.OptionFieldSortBean
import com.melritec.common.global.entity.StrikePriceInfo
import com.melritec.common.kotlin.extends_.safeGet
import com.melritec.market.mvp.ui.widget.option.OptionChainRow
import com.melritec.market.mvp.ui.widget.option.strategy.OptionStrategy
import com.melritec.market.mvp.ui.widget.option.strategy.calculate.StrikeCalculator
import optionstrategy.QuoteBridge

@Route(path = "/market/option_strategy/service")
class MarketOptionStrategyServiceImpl : MarketOptionStrategyService {

    /**
     * Long-lived bridge set by registerStrategyBridge and cleared by reset. While it is non-null,
     * resolveCalculate hands it to every calculator used.
     */
    private var bridge: QuoteBridge? = null

    override fun init(context: Context?) = Unit

    override fun getStrategyNameRes(strategyType: OptionStrategyTypeExport): Int = strategyType.toStrategyType().nameRes

    override fun getStrategyDescRes(strategyType: OptionStrategyTypeExport): Int = strategyType.toStrategyType().contentRes

    override fun reset() {
        bridge = null
    }

    override fun registerStrategyBridge(bridge: QuoteBridge) {
        this.bridge = bridge
    }

    override fun calculateFieldData(context: Context,
                                    strategyType: OptionStrategyTypeExport,
                                    counterId: String,
                                    strikePriceList: List<StrikePriceInfo>,
                                    fieldType: Int,
                                    isCall: Boolean,
                                    useQuoteExtend: Boolean,
                                    bridge: QuoteBridge?): String {

        val calculator = strategyType.toStrategyType().calculate.resolveCalculate(bridge)
        // The sort field name comes from getSortFieldName, so fieldType 1011 becomes "delta".
        val sortBean = OptionFieldSortBean(0, true, fieldType, getSortFieldName(fieldType))
        val row = OptionChainRow().apply {
            // The first strike fills strikePrice. The whole list goes into
            // strikePrices for strategies that read more than one strike.
            strikePrice = strikePriceList.safeGet(0)
            // An empty list gives an empty strikePrices array.
            strikePrices = strikePriceList.toTypedArray()
        }

        // The once_bridge key is passed only when a one-off bridge was registered in
        // resolveCalculate. It is cleared in also, after the text is built, so the bridge does not
        // stay on the calculator for later calls.
        return calculator.getPriceText(context, counterId, sortBean, row, isCall, useQuoteExtend,
            if (bridge != null) "once_bridge" else null)
            .also { if (bridge != null) calculator.clearCustomDataBridge("once_bridge") }
    }

    override fun calculateFieldDepthCount(context: Context,
                                          strategyType: OptionStrategyTypeExport,
                                          counterId: String,
                                          strikePriceList: List<StrikePriceInfo>,
                                          fieldType: Int,
                                          isCall: Boolean,
                                          useQuoteExtend: Boolean,
                                          bridge: QuoteBridge?): String {

        // Same setup as calculateFieldData; only the final call differs, asking for volume text
        // instead of price text.
        val calculator = strategyType.toStrategyType().calculate.resolveCalculate(bridge)
        val sortBean = OptionFieldSortBean(0, true, fieldType, getSortFieldName(fieldType))
        val row = OptionChainRow().apply {
            strikePrice = strikePriceList.safeGet(0)
            strikePrices = strikePriceList.toTypedArray()
        }

        return calculator.getVolumeText(context, counterId, sortBean, row, isCall, useQuoteExtend,
            if (bridge != null) "once_bridge" else null)
            .also { if (bridge != null) calculator.clearCustomDataBridge("once_bridge") }
    }

    /**
     * Maps an option field type to the field key used for sorting.
     */
    private fun getSortFieldName(fieldType: Int): String {
        // Any fieldType not listed maps to an empty field name.
        return when (fieldType) {
            1001 -> "lastdone"
            1002 -> "bid"
            1003 -> "ask"
            1004 -> "increase_percent"
            1005 -> "increase"
            1006 -> "amount"
            1007 -> "open_interest"
            1008 -> "implied_volatility"
            1009 -> "premium"
            1011 -> "delta"
            1012 -> "gamma"
            1013 -> "vega"
            1014 -> "theta"
            1015 -> "rho"
            1016 -> "high"
            1017 -> "low"
            1018 -> "open"
            1019 -> "balance"
            1020 -> "intrinsic_value"
            1021 -> "time_value"
            1022 -> "mid_price"
            1023 -> "bep"
            1024 -> "distance_bep"
            1025 -> "profit_probability"
            else -> ""
        }
    }

    private fun OptionStrategyTypeExport.toStrategyType(): OptionStrategy {
        // The when has no else branch, so adding a constant to OptionStrategyTypeExport stops
        // compilation until it is mapped here.
        return when (this) {
            OptionStrategyTypeExport.OPTION_SINGLE -> OptionStrategy.OPTION_SINGLE
            OptionStrategyTypeExport.OPTION_VERTICAL_SPREAD -> OptionStrategy.OPTION_VERTICAL_SPREAD
            OptionStrategyTypeExport.OPTION_COVERED_STOCK -> OptionStrategy.OPTION_COVERED_STOCK
            OptionStrategyTypeExport.OPTION_COLLAR -> OptionStrategy.OPTION_COLLAR
            OptionStrategyTypeExport.OPTION_STRADDLE -> OptionStrategy.OPTION_STRADDLE
            OptionStrategyTypeExport.OPTION_STRANGLE -> OptionStrategy.OPTION_STRANGLE
        }
    }

    private fun StrikeCalculator.resolveCalculate(bridge: QuoteBridge?): StrikeCalculator {
        // The parameter shadows the field, so the stored bridge is reached through
        // this@MarketOptionStrategyServiceImpl. The one-off bridge is registered first, and then
        // the stored bridge, if any, is set with setDataBridge on the same calculator.
        bridge?.let { registerCustomDataBridge(it, "once_bridge") }
        this@MarketOptionStrategyServiceImpl.bridge?.let { setDataBridge(it) }
        return this
    }
}
