package com.melritec.android.mdtrade.export.viewmodel

import com.melritec.common.router.AppRoutes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.RequestCallback
import com.melritec.android.mdtrade.export.api.MdTradeApi
import com.melritec.android.mdtrade.export.entity.BaseQuoteDetail
import com.melritec.android.mdtrade.export.entity.DealFillOriginData
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.entity.OptionProfitLoss
import com.melritec.android.mdtrade.export.entity.OptionStrategyLeg
import com.melritec.android.mdtrade.export.entity.OrderStockInfo
import com.melritec.android.mdtrade.export.respository.BaseDealRepository
import com.melritec.android.mdtrade.export.respository.OptionDealRepository
import com.melritec.android.mdtrade.export.respository.OptionDealRepositoryImpl
import com.melritec.android.mdtrade.export.util.TradeCalculator
import com.melritec.common.global.entity.StockBidAskDepths
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.mdtrade.data.entity.EstimateFees
import com.melritec.mdtrade.presenter.DealModelImpl
import java.math.BigDecimal

/**
 * The state of one order form: the order being filled in ([getDealInfo]), the counter's trade
 * info and quote, and the amounts the form shows. Views and helpers of the deal page read and
 * observe it.
 */
open class StockDealViewModel : ViewModel() {
    private var dealInfo = DealInfoBean()
    private val quoteDetail = object : MutableLiveData<BaseQuoteDetail>() {
        // The order's last price follows the quote.
        override fun setValue(value: BaseQuoteDetail?) {
            value?.last_done?.takeIf { it.isNotEmpty() }?.let { dealInfo.last_done = it }
            super.setValue(value)
        }
    }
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
    private val refresh = MutableLiveData<Boolean>()
    private val fillOriginData = MutableLiveData<DealFillOriginData?>()
    private val rthState = MutableLiveData<String?>()
    private var refreshing = false
    private var observeEnabled = false
    private val quantity = MutableLiveData<String?>()
    private val dealPanelVisible = MutableLiveData<Boolean>()
    private var pageType = PageType.DEAL

    /** Where the form is shown: the order page, the stock page's quick panel, an option list. */
    enum class PageType { DEAL, QUICK_DEAL, OPTION_LIST, QUICK_DEAL_OPTION }

    fun getDealInfo(): DealInfoBean = dealInfo

    fun getDealInfoBean(): DealInfoBean = dealInfo

    fun setDealInfo(bean: DealInfoBean) {
        dealInfo = bean
    }

    fun getQuoteDetailLiveData(): MutableLiveData<BaseQuoteDetail> = quoteDetail

    fun getStockDetailLiveData(): MutableLiveData<BaseQuoteDetail> = quoteDetail

    fun getOrderStockInfoLiveData(): MutableLiveData<OrderStockInfo> = orderStockInfo

    fun getStockInfoLiveData(): MutableLiveData<OrderStockInfo> = orderStockInfo

    /** "OPEN" or "CLOSE": whether the order opens or closes a position. */
    fun getPositionType(): MutableLiveData<String> = positionType

    fun buyOrderAmount(): MutableLiveData<BigDecimal> = buyOrderAmount

    fun sellOrderAmount(): MutableLiveData<BigDecimal> = sellOrderAmount

    fun pendingOcoOrderAmount(): MutableLiveData<BigDecimal> = pendingOcoOrderAmount

    fun getTradeAmountLiveData(): MutableLiveData<BigDecimal> = tradeAmount

    /** The order's amount (the quick Buy/Sell bar marks a non-zero one). */
    val orderAmountLiveData: MutableLiveData<BigDecimal>
        get() = tradeAmount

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

    /** The signed-in account trades on margin. */
    fun isMarginAccount(): Boolean = AppRoutes.instance.openAccountService().get()?.isMarginEnabled() == true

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

    /** Fires when the form's views should read the deal again (position or coupon changed). */
    fun getRefreshLiveData(): MutableLiveData<Boolean> = refresh

    /** The values the form is filled with once the counter's info is in (price, type, quantity). */
    fun getFillOriginDataLiveData(): MutableLiveData<DealFillOriginData?> = fillOriginData

    /** The trading-session choice (regular hours only or not) as the form shows it. */
    fun getRthStateLiveData(): MutableLiveData<String?> = rthState

    fun getDealState(): DealInfoBean = dealInfo

    fun createDealInfo(): DealInfoBean {
        dealInfo = DealInfoBean()
        return dealInfo
    }

    fun bindDealInfo(bean: DealInfoBean) = setDealInfo(bean)

    fun setOrderAction(orderAction: Int) {
        dealInfo.orderAction = orderAction
    }

    fun setOptionLeg(leg: OptionStrategyLeg?) {
        dealInfo.optionStrategyLeg = leg
    }

    fun setRefreshing(value: Boolean) {
        refreshing = value
    }

    fun isRefreshing(): Boolean = refreshing

    fun refreshPositionData() = refresh.postValue(true)

    /** Options are ordered in contracts (units), not in shares. */
    fun useUnitQty(): Boolean = QuoteUtils.isOption(dealInfo.counterId)

    /** The price a new order starts from: the last done price of the quote, else of the order info. */
    fun getDefaultPrice(): String? = quoteDetail.value?.last_done?.takeIf { it.isNotEmpty() } ?: dealInfo.last_done

    fun resolveForceOnlyRth(): String? = dealInfo.force_only_rth

    fun switchDealType(dealType: String?) = setDealType(dealType, true)

    fun setDealType(dealType: String?, byUser: Boolean) {
        dealInfo.dealType = dealType
    }

    fun setPriceText(price: String?) {
        dealInfo.price = price
        priceData.value = price
        refreshTradeAmount()
        refreshProfitLoss()
    }

    /** The order's amount: its price times its quantity (TradeCalculator.calcTradeValue). */
    private fun refreshTradeAmount() {
        tradeAmount.value = BigDecimal.valueOf(TradeCalculator.calcTradeValue(dealInfo, dealInfo.price?.replace(",", ""), dealInfo.inputQty))
    }

    private val priceData = MutableLiveData<String?>()

    /** The price typed into (or picked for) the form. */
    fun priceData(): MutableLiveData<String?> = priceData

    /** A tapped book level: the order's price (bid or ask side). */
    fun setBuyPrice(price: String?) = setPriceText(price)

    fun setSellPrice(price: String?) = setPriceText(price)

    fun getQuoteData(): MutableLiveData<BaseQuoteDetail> = quoteDetail

    fun getQuoteDetail(): MutableLiveData<BaseQuoteDetail> = quoteDetail

    private val buyOnePrice = MutableLiveData<String?>()
    private val sellOnePrice = MutableLiveData<String?>()

    /** The best bid and ask of the counter's book (the price input can follow either). */
    fun getBuyOnePriceLiveData(): MutableLiveData<String?> = buyOnePrice

    fun getSellOnePriceLiveData(): MutableLiveData<String?> = sellOnePrice

    /** The book's levels arrived: its best bid and ask. */
    fun updateDepths(bids: List<StockBidAskDepths>, asks: List<StockBidAskDepths>) {
        dealInfo.buyOnePrice = bids.firstOrNull()?.price
        dealInfo.sellOnePrice = asks.firstOrNull()?.price
        buyOnePrice.value = dealInfo.buyOnePrice
        sellOnePrice.value = dealInfo.sellOnePrice
    }

    private val priceTraceType = MutableLiveData<Int>()

    /** What the price follows: 1 typed, 2 last price, 3 bid 1, 4 ask 1, 5 mid. */
    fun getPriceTraceTypeLiveData(): MutableLiveData<Int> = priceTraceType

    /** The price the form starts with. */
    fun getInitPrice(): String? = getDefaultPrice()

    fun getInputPriceLiveData(): MutableLiveData<String?> = priceData

    fun getInputPrice(): String? = dealInfo.price

    fun setInputPrice(price: String?) = setPriceText(price)

    /** The trigger price typed into a conditional order. */
    fun updateTriggerPrice(price: String) {
        dealInfo.triggerPrice = price
    }

    fun setQtyText(qty: String?) {
        dealInfo.inputQty = qty
        quantity.value = qty
        refreshTradeAmount()
        refreshProfitLoss()
    }

    fun updateQuantity(qty: String?) = setQtyText(qty)

    /** The quantity typed into the form. */
    fun quantityData(): MutableLiveData<String?> = quantity

    // The order, its quote and trade info under the names the deal pages read them by.
    fun orderParams(): DealInfoBean = dealInfo

    fun dealStock(): DealInfoBean = dealInfo

    fun quoteDetailData(): MutableLiveData<BaseQuoteDetail> = quoteDetail

    fun orderStockInfoData(): MutableLiveData<OrderStockInfo> = orderStockInfo

    fun fillOriginData(): MutableLiveData<DealFillOriginData?> = fillOriginData

    fun setQuoteDetail(detail: BaseQuoteDetail?) {
        quoteDetail.value = detail
    }

    fun setOrderStockInfo(info: OrderStockInfo?) {
        orderStockInfo.value = info
    }

    /** Reloads the counter's trade info (pull to refresh). */
    fun loadStockData(counterId: String?) = loadData(counterId, null, null)

    /** Leaves the order of the last counter: its inputs and amounts. */
    fun clearOrderState() {
        setQtyText(null)
        setPriceText(null)
        resetInput()
    }

    fun setPageType(type: PageType) {
        pageType = type
    }

    fun currentPageType(): PageType = pageType

    /** Whether the stock page's quick-deal panel is open. */
    fun dealPanelVisible(): MutableLiveData<Boolean> = dealPanelVisible

    /** Makes [counterId] the form's counter (the quick panel followed another counter). */
    fun updateCounterId(counterId: String?) = loadData(counterId, null, null)

    fun resetInput() {
        tradeAmount.value = BigDecimal.ZERO
        refresh.value = true
    }

    fun onCouponSelected() = refresh.postValue(true)

    fun onCouponReplaced() = refresh.postValue(true)

    fun onCouponRemoved() = refresh.postValue(true)

    fun requestOrderInfo(counterId: String?) = fetchOrderStockInfo(counterId) { _, _, _ -> }

    /** Whether the form's observers (the stock page's quick-trade panel) take the loaded trade info. */
    fun setObserveEnabled(enabled: Boolean) {
        observeEnabled = enabled
    }

    fun isObserveEnabled(): Boolean = observeEnabled

    /** Makes [counterId] the form's counter and loads its trade info (for an account channel / an order to modify). */
    fun loadData(counterId: String?, accountChannel: String?, orderId: String?) {
        if (counterId.isNullOrEmpty()) return
        dealInfo.counterId = counterId
        fetchOrderStockInfo(counterId, accountChannel, orderId) { _, _, _ -> }
    }

    private var pendingFill: DealFillOriginData? = null

    /** Loads [counterId]'s trade info, then fills the form again: with [fillData] (the entry's price and side), else with the defaults on the order's side. */
    fun loadDealData(counterId: String?, fillData: DealFillOriginData?, accountChannel: String?) {
        pendingFill = fillData ?: DealFillOriginData(dealInfo.orderAction.toString())
        loadData(counterId, accountChannel, null)
    }

    /** Fetches the counter's trade info (lot, ticks, limits, grants), shows it and fills the form once. */
    fun fetchOrderStockInfo(counterId: String?, callback: (Boolean, OrderStockInfo?, String?) -> Unit) =
        fetchOrderStockInfo(counterId, null, null, callback)

    private fun fetchOrderStockInfo(counterId: String?, accountChannel: String?, orderId: String?, callback: (Boolean, OrderStockInfo?, String?) -> Unit) {
        MdTradeApi.api().fetchOrderStockInfo(counterId, accountChannel, orderId).enqueue(object : RequestCallback<OrderStockInfo> {
            override fun onReqSuccess(result: OrderStockInfo?) {
                if (result != null && counterId == dealInfo.counterId) {
                    applyStockInfo(result)
                    fetchDealInfo(counterId, result.market)
                    orderStockInfo.value = result
                    val fill = pendingFill
                    pendingFill = null
                    if (fill != null) {
                        fillOriginData.value = fill
                    } else if (fillOriginData.value == null) {
                        fillOriginData.value = DealFillOriginData(dealInfo.orderAction.toString())
                    }
                }
                refreshing = false
                callback(result != null, result, null)
            }

            override fun onReqFailed(code: Int, message: String?) {
                refreshing = false
                callback(false, null, message)
            }
        })
    }

    /** The counter's deal info: what the cash buys and the holding that can be sold. */
    private fun fetchDealInfo(counterId: String, market: String?) {
        DealModelImpl().getDealInfo(counterId, market).enqueue(object : RequestCallback<Map<String, Any>> {
            override fun onReqSuccess(result: Map<String, Any>?) {
                if (result == null || counterId != dealInfo.counterId) return
                dealInfo.cashCanBuyCount = result["cashCanBuyCount"]?.toString()
                dealInfo.holdCanSellNum = result["holdCanSellNum"]?.toString()?.toDoubleOrNull() ?: 0.0
                cashCanBuyCount.value = dealInfo.cashCanBuyCount
                refresh.value = true
            }
        })
    }

    private var repository: BaseDealRepository = BaseDealRepository(this)

    /** The order takes the counter's lot (its quantity step) and price steps from the trade info, as the counter's repository prepares it. */
    private fun applyStockInfo(info: OrderStockInfo) {
        repository = if (QuoteUtils.isOption(dealInfo.counterId)) OptionDealRepositoryImpl(this) else BaseDealRepository(this)
        repository.prepareDealInfo(dealInfo, info, quoteDetail.value?.last_done?.takeIf { it.isNotEmpty() } ?: info.last_done)
    }

    /** A special counter (an option) is dealt in its own way. */
    fun isSpecialDeal(): Boolean = QuoteUtils.isOption(dealInfo.counterId)

    /** An option order's P/L estimate follows its price and quantity (the panel's visibility stays as it was set). */
    private fun refreshProfitLoss() {
        val repo = repository as? OptionDealRepository ?: return
        val estimate = repo.calculateProfitLoss(
            orderStockInfo.value, null, null, quoteDetail.value, dealInfo.inputQty, dealInfo.price,
            dealInfo.buyOnePrice, dealInfo.sellOnePrice
        ) ?: return
        profitLoss.value?.let { estimate.visibility = it.visibility }
        profitLoss.value = estimate
    }

    // The quantity input's amount mode (buy for an amount instead of a quantity).
    private val amount = MutableLiveData<String?>()
    private val qtyAmountCutEnabled = MutableLiveData(false)
    private val inputAmountMode = MutableLiveData(false)
    private val marginRatio = MutableLiveData<String?>()
    private val limitPrice = MutableLiveData<BigDecimal?>()
    private val expiryDate = MutableLiveData<Int?>()

    fun stockInfoData(): MutableLiveData<OrderStockInfo> = orderStockInfo

    fun dealInfo(): DealInfoBean = dealInfo

    fun getPageType(): PageType = pageType

    /** The position popup offers to follow the holding when the account holds the counter. */
    fun showWarehouseLinkSwitch(): Boolean = dealInfo.holdCanSellNum > 0

    /** The quantity is worked out again for [dealType] (the position link was switched). */
    fun refreshDealQuantity(dealType: String?) = refresh.postValue(true)

    fun currentQuantity(): String? = quantity.value

    fun currentAmount(): String? = amount.value

    /** The quantity typed for one side (a grid order keeps one per direction; the form keeps one). */
    fun updateQuantity(qty: String?, direction: Int?) = setQtyText(qty)

    /** The amount typed in amount mode, and the quantity it buys at the order's price. */
    fun updateAmount(value: String) {
        amount.value = value
        updateAmount(dealInfo.price, false)
    }

    /** The amount typed in amount mode. */
    fun amountData(): MutableLiveData<String?> = amount

    /** Whether the quantity input may switch to amount mode, and whether it is in it. */
    fun getQtyAmountCutEnabled(): MutableLiveData<Boolean> = qtyAmountCutEnabled

    fun getInputAmountMode(): MutableLiveData<Boolean> = inputAmountMode

    fun getMarginRatio(): MutableLiveData<String?> = marginRatio

    fun getLimitPrice(): MutableLiveData<BigDecimal?> = limitPrice

    fun getExpiryDate(): MutableLiveData<Int?> = expiryDate

    /** In amount mode the quantity is what the amount buys at [price], cut to the quantity's decimals. */
    fun updateAmount(price: String?, byPrice: Boolean) {
        val p = price?.replace(",", "")?.toBigDecimalOrNull() ?: return
        val value = amount.value?.replace(",", "")?.toBigDecimalOrNull() ?: return
        if (p.signum() <= 0) return
        setQtyText(value.divide(p, getQuantityDecimalCount(false), java.math.RoundingMode.DOWN).toPlainString())
    }
}

/** The regular-hours choice of the form's view model, as the session selector shows it. */
fun createRthState(viewModel: StockDealViewModel): String? = viewModel.resolveForceOnlyRth()
