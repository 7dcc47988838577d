package com.melritec.android.mdtrade.export.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melritec.android.mdtrade.export.entity.BaseQuoteDetail
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.entity.OptionProfitLoss
import com.melritec.android.mdtrade.export.entity.OrderStockInfo
import com.melritec.mdtrade.data.entity.EstimateFees
import java.math.BigDecimal

/**
 * The state of one order form: the order being filled in ([getDealInfo]), the counter's trade
 * info and quote, and the amounts the form shows. Views and helpers of the deal page read and
 * observe it.
 */
open class StockDealViewModel : ViewModel() {
    private var dealInfo = DealInfoBean()
    private val quoteDetail = MutableLiveData<BaseQuoteDetail>()
    private val orderStockInfo = MutableLiveData<OrderStockInfo>()
    private val positionType = MutableLiveData<String>()
    private val buyOrderAmount = MutableLiveData<BigDecimal>()
    private val sellOrderAmount = MutableLiveData<BigDecimal>()
    private val pendingOcoOrderAmount = MutableLiveData<BigDecimal>()
    private val tradeAmount = MutableLiveData<BigDecimal>()
    private var dark = false
    private val profitLoss = MutableLiveData<OptionProfitLoss>()
    private val estimateFees = MutableLiveData<EstimateFees>()
    private val estimateFinancingFee = MutableLiveData<String>()
    private val avgCost = MutableLiveData<String>()
    private val cashCanBuyCount = MutableLiveData<String>()
    private val buyBackQty = MutableLiveData<String>()
    private val buyLimit = MutableLiveData<DealInfoBean.BuyLimit>()
    private val trading = MutableLiveData<Boolean>()

    fun getDealInfo(): DealInfoBean = dealInfo

    fun getDealInfoBean(): DealInfoBean = dealInfo

    fun setDealInfo(bean: DealInfoBean) {
        dealInfo = bean
    }

    fun getQuoteDetailLiveData(): MutableLiveData<BaseQuoteDetail> = quoteDetail

    fun getOrderStockInfoLiveData(): MutableLiveData<OrderStockInfo> = orderStockInfo

    fun getStockInfoLiveData(): MutableLiveData<OrderStockInfo> = orderStockInfo

    /** "OPEN" or "CLOSE": whether the order opens or closes a position. */
    fun getPositionType(): MutableLiveData<String> = positionType

    fun buyOrderAmount(): MutableLiveData<BigDecimal> = buyOrderAmount

    fun sellOrderAmount(): MutableLiveData<BigDecimal> = sellOrderAmount

    fun pendingOcoOrderAmount(): MutableLiveData<BigDecimal> = pendingOcoOrderAmount

    fun getTradeAmountLiveData(): MutableLiveData<BigDecimal> = tradeAmount

    fun getEstimateFeesLiveData(): MutableLiveData<EstimateFees> = estimateFees

    /** The estimated financing interest, as text. */
    fun getEstimateFinancingFeeLiveData(): MutableLiveData<String> = estimateFinancingFee

    /** The holding's average cost after the order. */
    fun getAvgCostLiveData(): MutableLiveData<String> = avgCost

    /** How many can be bought with cash alone. */
    fun getCashCanBuyCountLiveData(): MutableLiveData<String> = cashCanBuyCount

    /** How many short shares the order buys back. */
    fun getBuyBackQtyLiveData(): MutableLiveData<String> = buyBackQty

    fun getBuyLimitLiveData(): MutableLiveData<DealInfoBean.BuyLimit> = buyLimit

    /** Whether the counter's market is trading now. */
    fun getTradingLiveData(): MutableLiveData<Boolean> = trading

    /** Fractional shares trade: the quantity step is below one share. */
    fun isFractionalTrade(): Boolean = dealInfo.quantityStep > 0 && dealInfo.quantityStep < 1

    /** The decimals a quantity may hold: those of a fractional quantity step, 0 for whole shares. */
    fun getQuantityDecimalCount(useUnit: Boolean): Int =
        if (isFractionalTrade()) {
            BigDecimal.valueOf(dealInfo.quantityStep).stripTrailingZeros().scale()
        } else {
            0
        }

    fun isOptionStrategyLeg(): Boolean = dealInfo.optionStrategyLeg != null

    /** An option strategy order (several legs) is being filled in. */
    fun isOptionStrategy(): Boolean = isOptionStrategyLeg()

    /** The option's profit and loss as the panel shows it. */
    fun getProfitLossLiveData(): MutableLiveData<OptionProfitLoss> = profitLoss

    fun getProfitLoss(): MutableLiveData<OptionProfitLoss> = profitLoss

    fun getOptionProfitLoss(): MutableLiveData<OptionProfitLoss> = profitLoss

    fun isDark(): Boolean = dark

    fun setDark(value: Boolean) {
        dark = value
    }

    /** The lot size of the counter (from its trade info, else the order), 1 when none is known. */
    fun getLotSizeValue(useUnit: Boolean): Double {
        val lot = (orderStockInfo.value?.getLotSize(dealInfo.orderAction) ?: dealInfo.lot_size)
            ?.replace(",", "")?.toDoubleOrNull()
        val size = if (lot != null && lot > 0) lot else 1.0
        return if (useUnit) size else size * dealInfo.optionUnitNum
    }

    /** The smallest quantity an order may hold: the quantity step where fractions trade, else the lot. */
    fun getMinTradeNumber(useUnit: Boolean): Double =
        if (dealInfo.quantityStep > 0 && dealInfo.quantityStep < 1) dealInfo.quantityStep else getLotSizeValue(useUnit)

    fun getQuantity(): String? = dealInfo.inputQty

    fun getPrice(): String? = dealInfo.price

    fun getSubmitPrice(): BigDecimal = dealInfo.price?.replace(",", "")?.toBigDecimalOrNull() ?: BigDecimal.ZERO
}
