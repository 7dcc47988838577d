/*
 * Wraps an OrderBookView on the trade page, feeding it bid and ask depths, the previous close and
 * the last price from the current view model's quote detail, and sending taps back into the deal
 * flow. Price clicks from the order book set the view model's buy or sell price, while taps on bid
 * or ask rows are tracked and then reported to the watcher as the selected price. updateVisibility
 * decides whether the view is shown, and the depth index and depth data are pushed only when the
 * view ends up VISIBLE. The DealStockCallback events re-run these steps, and the price-click
 * listener is removed on detach.
 */
package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.melritec.android.mdmarket.export.util.EventTracker
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.util.TradeOrderHelper
import com.melritec.common.global.entity.StockBidAskDepths
import com.melritec.common.global.entity.StockBrokerInfo
import com.melritec.common.manager.AppConfigManager
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.common.uiLib.moduleview.ModuleViewFactory
import com.melritec.core.uitls.StringUtils
import com.melritec.trade.databinding.MarketDealWrapOrderBookBinding
import dealstock.DealStockCallback
import depth.DepthIndexStore
import orderbook.OrderBookView

/**
 * 交易页面订单簿
 */
class DealOrderBookWrapView(context: Context, attrs: AttributeSet?) : DealStockBaseView(context, attrs), DealStockCallback {


    /**
     * Set in initViews; refreshQuoteBook, refreshPriceLabel and onDetachedFromWindow use it
     * without checking, so initViews must run before any of them.
     */
    private lateinit var mBinding: MarketDealWrapOrderBookBinding
    /**
     * Taken from dealInterface once in initViews. updateDepthIndex, refreshBookData and
     * updateVisibility check isInitialized and return early before then, and the depth-click
     * handler writes the chosen depth back into it.
     */
    private lateinit var mDealInfoBean: DealInfoBean

    /**
     * Kept in a field so that the same instance can be removed from the order book in
     * onDetachedFromWindow.
     */
    private var orderBookListener: OrderBookView.OnPriceClickListener? = null

    override fun initViews() {
        // A cloned inflater receives ModuleViewFactory as its factory2, so only this inflation
        // uses it. The context's shared inflater is left as it was, which matters because
        // LayoutInflater lets a factory be set only once.
        val cloneInContext = LayoutInflater.from(context).cloneInContext(context)
        cloneInContext.factory2 = ModuleViewFactory()
        mBinding = MarketDealWrapOrderBookBinding.inflate(cloneInContext, this, true)

        mDealInfoBean = dealInterface.getDealInfo()

        orderBookListener = object : OrderBookView.OnPriceClickListener {
            override fun onBuyPriceClick(price: String?) {
                // A null price is ignored; otherwise the price goes to whichever view model is
                // current at the time of the click, not at setup.
                price?.apply {
                    dealInterface.getCurrentViewModel()?.setBuyPrice(price)
                }
            }

            override fun onSellPriceClick(price: String?) {
                price?.apply {
                    dealInterface.getCurrentViewModel()?.setSellPrice(price)
                }
            }
        }
        (mBinding.dealOrderBookView as? OrderBookView)?.addOnPriceClickListener(orderBookListener)
        // Both calls run after mDealInfoBean is assigned just above; called earlier, their
        // isInitialized guards would make them return at once.
        updateDepthIndex()
        refreshBookData()
    }

    /**
     * 买盘订单item点击事件
     */
    private val buyClickListener: OnItemClickListener =
        OnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, additionalTitlePosition: Int ->
            onBuyBookItemClick(
                adapter,
                view,
                additionalTitlePosition
            )
        }

    /**
     * 卖盘订单item点击事件
     */
    private val sellClickListener: OnItemClickListener =
        OnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, additionalTitlePosition: Int ->
            onSellBookItemClick(
                adapter,
                view,
                additionalTitlePosition
            )
        }

    /**
     * 买盘Item点击事件
     */
    private fun onBuyBookItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, additionalTitlePosition: Int) {
        // The tap is tracked with the current counter id and stock name before the price of the
        // tapped row is passed on.
        val counterId = mDealInfoBean.counterId
        EventTracker.trackClick("行情区域", "买盘价", counterId, mDealInfoBean.stockName)
        copyBookPrice(baseQuickAdapter!!, additionalTitlePosition)
    }

    /**
     * 卖盘Item点击事件
     */
    private fun onSellBookItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, additionalTitlePosition: Int) {
        val counterId = mDealInfoBean.counterId
        EventTracker.trackClick("订单详情", "卖盘价", counterId, mDealInfoBean.stockName)
        copyBookPrice(baseQuickAdapter!!, additionalTitlePosition)
    }


    /**
     * 盘口item点击，传递该档价格
     */
    private fun copyBookPrice(baseQuickAdapter: BaseQuickAdapter<*, *>, position: Int) {
        try {
            // The row at position is cast to StockBidAskDepths and a null row returns early. An
            // out-of-range position or a row of another type throws and is caught below, so a bad
            // tap only prints a stack trace.
            val stockBidAskDepths = baseQuickAdapter.data[position] as StockBidAskDepths? ?: return
            if (StringUtils.isEmpty(stockBidAskDepths.price)) {
                return
            }
            // watcher is inherited from the base view; rows with an empty price never reach it.
            watcher.onPriceSelected(stockBidAskDepths.price, true)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun updateDepthIndex() {
        if (!this::mDealInfoBean.isInitialized) {
            return
        }
        // updateVisibility runs first so that the check below sees the current decision; while the
        // view is hidden, neither the depth index nor the depth-click listener is set.
        updateVisibility()
        if (this@DealOrderBookWrapView. getVisibility() == View.VISIBLE) {
            (mBinding.dealOrderBookView as? OrderBookView)?.setDepthTypeIndexDeal(mDealInfoBean.depthIndex)
            (mBinding.dealOrderBookView as? OrderBookView)?.setOnOrderBookDepthClickListener {
                    type, depth ->
                run {
                    // On a depth tap, the chosen type is saved under the market that
                    // QuoteUtils.getMarket returns for the counter id, rather than under the
                    // counter id itself. It is also written to depthIndex so that later
                    // setDepthTypeIndexDeal calls reuse it, and the tracker label is the depth
                    // followed by 档.
                    val dealInfoBean = mDealInfoBean
                    val counterId = QuoteUtils.getMarket(dealInfoBean.counterId)
                    DepthIndexStore.saveDepthIndex(counterId, type.toString())
                    dealInfoBean.depthIndex = type
                    LbTrackerManager.trackEvent("70000", 17, "${depth}档")
                }
            }
        }
    }

    /**
     * 刷新双向盘口数据
     */
    fun refreshBook(isAutoRefresh: Boolean) {
        refreshBookData()
    }

    private fun refreshBookData() {
        if (!this::mDealInfoBean.isInitialized) {
            return
        }
        // Nothing is drawn until both a view model and its quote detail value exist.
        val viewModel = dealInterface.getCurrentViewModel() ?: return
        val baseQuoteDetail = viewModel.getQuoteDetail()?.value ?: return
        updateVisibility()
        if (this@DealOrderBookWrapView. getVisibility() == View.VISIBLE) {
            (mBinding.dealOrderBookView as? OrderBookView)?.setOnBuyBookItemClickListener(buyClickListener)
            (mBinding.dealOrderBookView as? OrderBookView)?.setOnSellBookItemClickListener(sellClickListener)

            // setDepthToDefault is called on the view model's deal info for the quote's
            // sub-market, and only when it returns true is the order book handed
            // mDealInfoBean.depthIndex again.
            if (viewModel.getDealInfo()
                    .setDepthToDefault(baseQuoteDetail.sub_market)) {
                (mBinding.dealOrderBookView as? OrderBookView)?.setDepthTypeIndexDeal(mDealInfoBean.depthIndex)
            }

            // 更新盘口信息
            val stockBidDepths = baseQuoteDetail.currentBidDepths
            // The call below passes the previous close chosen by QuoteUtils.getPrevClose from the
            // trade status and the close fields, empty broker lists, and the inherited
            // lifecycleOwner. When that is null it falls back to the context cast to
            // LifecycleOwner, which throws if the context is not one, and a null ticker_size
            // becomes an empty string.
            val stockAskDepths = baseQuoteDetail.currentAskDepths

            (mBinding.dealOrderBookView as? OrderBookView)?.setOrderBookData(
                viewModel.getDealInfo().counterId,
                baseQuoteDetail.trade_status,
                QuoteUtils.getPrevClose(
                    baseQuoteDetail.trade_status,
                    baseQuoteDetail.prev_close,
                    baseQuoteDetail.last_done,
                    baseQuoteDetail.overnight_price?.prev_close,
                    baseQuoteDetail.pretrade_close
                ), baseQuoteDetail.last_done, stockBidDepths,
                stockAskDepths, ArrayList<StockBrokerInfo>(), ArrayList<StockBrokerInfo>(), lifecycleOwner ?: context as LifecycleOwner, baseQuoteDetail.sub_market,baseQuoteDetail.amountPrecision, baseQuoteDetail.ticker_size ?: ""
            )
            // Depths go back to the view model only when both sides are present, so one-sided data
            // updates the view but not the view model.
            if (stockBidDepths != null && stockAskDepths != null) {
                dealInterface.getCurrentViewModel()?.updateDepths(stockBidDepths, stockAskDepths)
            }
        }

    }

    /**
     * The checks run in order. The view is GONE when the counter id is empty, its order book is
     * unsupported, or dealing is disabled; it is also GONE for a good-till-date deal type read
     * from the inherited stockDealViewModel. Otherwise the app config decides from the counter id,
     * the trade status (-1 when there is no quote detail) and the quote detail.
     */
    private fun updateVisibility() {
        if (StringUtils.isEmpty(dealInterface.counterId) || !QuoteUtils.isOrderBookSupported(
                dealInterface.counterId) || dealInterface.isDealDisabled) {
            this.visibility = View.GONE
            return
        }
        val isGoodTillDate = stockDealViewModel?.getDealInfo()?.dealType
        if (TradeOrderHelper.instance.isGoodTillDate(isGoodTillDate)) {
            this.visibility = View.GONE
            return
        }
        val viewModel = dealInterface.getCurrentViewModel()
        val baseQuoteDetail = viewModel?.getQuoteDetail()?.value
        val tradeStatus: Int = baseQuoteDetail?.trade_status ?: -1
        // Returning here leaves the visibility as it was, so before initViews only the two GONE
        // checks above can change it.
        if (!this::mDealInfoBean.isInitialized) {
            return
        }
        val appConfigManager = AppConfigManager.getInstance()
        if (appConfigManager.shouldShowBannerForStock(mDealInfoBean.counterId, tradeStatus, baseQuoteDetail)) {
            this.visibility = View.VISIBLE
        } else {
            this.visibility = View.GONE
        }
    }

    override fun refreshQuoteBook() {
        val viewModel = dealInterface.getCurrentViewModel() ?: return
        val baseQuoteDetail = viewModel.getQuoteDetail()?.value ?: return
        val counterId = viewModel.getDealInfo().counterId
        val match = ((QuoteUtils.isTradingStatus(baseQuoteDetail.trade_status) || 1001 == baseQuoteDetail.trade_status))
        val equals = ((QuoteUtils.isTradingStatus(baseQuoteDetail.trade_status) || 1001 == baseQuoteDetail.trade_status))

        if (match && !equals) {
            (mBinding.dealOrderBookView as? OrderBookView)?.setOrderBookData(
                counterId,
                baseQuoteDetail.trade_status,
                QuoteUtils.getPrevClose(
                    baseQuoteDetail.trade_status,
                    baseQuoteDetail.prev_close,
                    baseQuoteDetail.last_done,
                    baseQuoteDetail.overnight_price?.prev_close,
                    baseQuoteDetail.pretrade_close
                ), baseQuoteDetail.last_done, null,
                null, null, null, lifecycleOwner ?: context as LifecycleOwner, baseQuoteDetail.sub_market,baseQuoteDetail.amountPrecision, baseQuoteDetail.ticker_size ?: ""
            )
        }
    }

    /**
     * Updates only the order book's previous close and last price, using the same getPrevClose
     * choice as refreshBookData, without touching depths or visibility.
     */
    override fun refreshPriceLabel() {
        val viewModel = dealInterface.getCurrentViewModel() ?: return
        val baseQuoteDetail = viewModel.getQuoteDetail()?.value ?: return
        (mBinding.dealOrderBookView as? OrderBookView)?.updatePrice(
            QuoteUtils.getPrevClose(
                baseQuoteDetail.trade_status,
                baseQuoteDetail.prev_close,
                baseQuoteDetail.last_done,
                baseQuoteDetail.overnight_price?.prev_close,
                baseQuoteDetail.pretrade_close
            ), baseQuoteDetail.last_done
        )
    }

    override fun onCounterChanged(counterId: String?, stockName: String?, direction: String?) {
        // Only the depth-index setup is redone here; depth data for the new counter waits for the
        // next refresh or state change.
        updateDepthIndex()
        return
    }

    override fun onRefresh(isAutoRefresh: Boolean?) {
        refreshBook(isAutoRefresh!!)
        return
    }

    override fun onStateChanged(isChangeByManual: Boolean) {
        super<DealStockCallback>.onStateChanged(isChangeByManual)
        // updateVisibility also runs inside the next two calls, so visibility is settled before
        // the depth index and then the data are pushed.
        updateVisibility()
        updateDepthIndex()
        refreshBookData()
        return
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Relies on mBinding having been set in initViews; the listener stays attached until
        // detach.
        val listener = orderBookListener
        if (listener != null) {
            (mBinding.dealOrderBookView as? OrderBookView)?.removeOnPriceClickListener(listener)
        }
    }

    override fun onVisibilityChanged(isAutoRefresh: Boolean?) {
        super<DealStockCallback>.onVisibilityChanged(isAutoRefresh)
        // Only visibility is recomputed; no data is pushed here, even when the view becomes
        // visible.
        updateVisibility()
        return
    }
}
