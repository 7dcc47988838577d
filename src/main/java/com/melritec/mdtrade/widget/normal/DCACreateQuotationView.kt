/*
 * Shows a stock's last price, its change and its change rate inside a deal screen, colored by
 * whether the price rose, fell or held. Prices come from two sources. One is the QuoteDataCenter
 * cache, keyed by dealInterface.counterId and read on initViews, on counter switch and on
 * basic-info fetch. The other is the view model's quote detail, read on websocket updates, on
 * quote refresh and on basic-info fetch. Both sources feed updatePriceDisplay, which sets texts
 * and colors and passes the price to onLastDoneChanged. Tapping the last price hands it to
 * watcher.fillPrice.
 */
package com.melritec.mdtrade.widget.normal

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.melritec.android.mdtrade.export.entity.BaseQuoteDetail
import com.melritec.android.mdtrade.export.util.TradeOrderHelper
import com.melritec.common.global.entity.CapitalAccountItem
import com.melritec.common.global.entity.Stock
import com.melritec.common.kotlin.extends_.bindView
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.utils.VendorFeatureConfig
import com.melritec.core.uitls.LogUtils
import com.melritec.core.uitls.NumberUtils
import com.melritec.core.uitls.StringUtils
import com.melritec.core.uitls.TextViewUtils
import com.melritec.trade.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import unnamed.setVisibleOrGone

class DCACreateQuotationView(
        context: Context,
        attrs: AttributeSet?
) : DealStockBaseView(context, attrs) {
    companion object {
        private const val TAG = "DCACreateQuotationView"
    }

    /**
     * The service is resolved through the router when the view is constructed, and the three
     * colors below are read from it once into vals, so a running view keeps the colors it started
     * with.
     */
    val mAccountService: AccountService =
            AppRoutes.instance.openAccountService().build().navigation() as AccountService
    /**
     * upColor marks a positive change, normalColor a zero change and the placeholder state, and
     * downColor a negative change.
     */
    val upColor = mAccountService.defaultColor
    val normalColor = mAccountService.accentColor
    val downColor = mAccountService.textColor

    private val tvChangeAmount: TextView by bindView(R.id.tv_change_amount)
    private val tvChangeRate: TextView by bindView(R.id.tv_change_rate)
    private val tvLastDone: TextView by bindView(R.id.tv_last_done)

    /**
     * Holds the last non-null quote detail captured by updateStockDetail.
     */
    var stockDetail: BaseQuoteDetail? = null

    /**
     * Receives each last price the view takes in, from updatePriceDisplay and from
     * loadStockByCounterId.
     */
    var onLastDoneChanged: ((String?) -> Unit)? = null

    init {
        // Inflating with attachToRoot true puts the three text views under this view, which the
        // bindView lookups above rely on.
        LayoutInflater.from(context).inflate(R.layout.trade_dca_create_deal_quotation, this, true)
    }

    private fun updateChangeAmount(changeAmount: Double) {
    }

    /**
     * An empty counter ID, or a counter the cache does not hold, leaves the display as it was. A
     * cached stock updates the display, then the watcher, then the callback, and the callback is
     * called even when last_done is empty, although updatePriceDisplay skips an empty price.
     */
    private fun loadStockByCounterId(counterId: String) {
        if (StringUtils.isEmpty(counterId))
            return
        val stock: Stock? = QuoteDataCenter.getInstance().getStock(counterId)
        stock?.let {
            updatePriceDisplay(stock.last_done, stock.prev_close)
            watcher?.onPriceChanged(stock.last_done, stock.prev_close)
            onLastDoneChanged?.invoke(stock.last_done)
        }
    }

    private fun refreshByCounterId() {
        loadStockByCounterId(dealInterface.counterId)
    }

    override fun initViews() {
        refreshByCounterId()
        // On tap, the live quote detail's last_done is preferred; if it is null or empty, the text
        // currently shown is used instead, which can be the placeholder string.
        tvLastDone.setOnClickListener(OnClickListener { v: View ->
            val detail: BaseQuoteDetail? = dealInterface.currentQuoteDetail()
            watcher.fillPrice(
                    if (StringUtils.isEmpty(detail?.last_done)) tvLastDone.text.toString() else detail?.last_done,
                    true)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
    }

    /**
     * An empty lastDone returns before any change, and an empty prevClose updates only the price
     * text and the callback, leaving the old change texts and colors. Example: with lastDone
     * "10.50" and prevClose "10.00", change is 0.5, decimal places come from lastDone, the rate
     * comes from dividing 0.5 by "10.00", and all three views turn upColor.
     */
    @SuppressLint("SetTextI18n")
    private fun updatePriceDisplay(lastDone: String?, prevClose: String?) {
        if (StringUtils.isEmpty(lastDone)) return
        tvLastDone.text = lastDone
        onLastDoneChanged?.invoke(lastDone)
        if (!StringUtils.isEmpty(prevClose)) {
            // change is a Double, as the comparisons with 0.0 below show, so it is turned back
            // into a string for divide.
            val change = NumberUtils.subtract(lastDone, prevClose)
            val point = QuoteUtils.getDecimalPlaces(lastDone)
            TextViewUtils.setText(tvChangeAmount, QuoteUtils.formatChange(change, point))
            tvChangeRate.text = QuoteUtils.formatChangeRate(NumberUtils.divide(change.toString(), prevClose), context)
            when {
                change > 0.0 -> {
                    tvChangeAmount.setTextColor(upColor)
                    tvChangeRate.setTextColor(upColor)
                    tvLastDone.setTextColor(upColor)
                }
                change == 0.0 -> {
                    tvChangeAmount.setTextColor(normalColor)
                    tvChangeRate.setTextColor(normalColor)
                    tvLastDone.setTextColor(normalColor)
                }
                else -> {
                    tvChangeAmount.setTextColor(downColor)
                    tvChangeRate.setTextColor(downColor)
                    tvLastDone.setTextColor(downColor)
                }
            }
        }
    }

    private fun updateStockDetail() {
        // The elvis return means a null detail never overwrites a detail captured earlier.
        val detail: BaseQuoteDetail? = dealInterface.currentQuoteDetail() ?: return
        stockDetail = detail
    }

    /**
     * Nothing happens unless the view model and its quote detail value are both present.
     */
    private fun refreshDataByStockDetail() {
        LogUtils.debug(TAG, "refreshDataByStockDetail: ")
        dealInterface.dealViewModel?.getQuoteDetail()?.value?.let {
            updatePriceDisplay(it.last_done, it.prev_close)
            updateMarketChange()
            updateOvernightPrice()
        }
    }

    private fun updateOvernightPrice() {
        if (!QuoteUtils.isOption(dealInterface.counterId)) {
            val price = dealInterface.dealViewModel?.getQuoteDetail()?.value
            val overnightPrice = dealInterface.dealViewModel?.getQuoteDetail()?.value?.overnight_price
        }
    }

    private fun updateMarketChange() {
        dealInterface.dealViewModel?.getQuoteDetail()?.value?.let {
            when {
                // && binds tighter than ||, so this branch does nothing when trade_status is 202
                // or 121, or when the status is none of pre-market, post-market and overnight.
                it.trade_status == 202
                        || it.trade_status == 121
                        || !QuoteUtils.isPreMarket(it.trade_status)
                        && !QuoteUtils.isPostMarket(it.trade_status) && !QuoteUtils.isOvernight(it.trade_status) -> {
                    // not in an extended session: nothing to update
                }
                else -> {
                    var lastDone: String? = null
                    // Options take the extended price only when the vendor enables options
                    // overnight and the status is tradeable; otherwise the whole update returns.
                    // Other counters use market_price.
                    if (QuoteUtils.isOption(dealInterface.counterId)) {
                        if (VendorFeatureConfig.isOptionsOvernightEnabled()
                                && TradeOrderHelper.isTradeable(it.trade_status)) {
                            lastDone = it.extendPrice?.last_done
                        } else return
                    } else {
                        lastDone = it.market_price
                    }
                    if (!StringUtils.isEmpty(lastDone)) {
                        // The reference price is picked by QuoteUtils from the trade status,
                        // pretrade_close and the regular last_done.
                        val prevClose = QuoteUtils.getPrevClose(it.trade_status, it.pretrade_close, it.last_done)
                        val change = NumberUtils.subtract(lastDone, prevClose)
                        val point = QuoteUtils.getDecimalPlaces(lastDone)
                        val quoteChange = QuoteUtils.formatChange(change, point)
                        val marketPrice = QuoteUtils.formatChangeRate(NumberUtils.divide(change.toString(), prevClose), context)
                        updateChangeAmount(change)
                    } else {
                        clearChange()
                    }
                }
            }
        }
    }

    private fun clearChange() {
    }

    override fun onDetailWsUpdate() {
        LogUtils.debug(TAG, "onDetailWS: ")
        // Websocket updates and quote refreshes both redraw from the view model's quote detail.
        refreshDataByStockDetail()
    }

    override fun onQuoteRefresh() {
        refreshDataByStockDetail()
    }

    override fun onCapitalAccountSwitched(account: CapitalAccountItem?) {
        LogUtils.debug(TAG, "switchCapitalAccount: ")
    }

    /**
     * The cached price is reloaded for dealInterface.counterId rather than the parameter; the
     * parameter only decides visibility, and the view is hidden when isTnMarket returns true.
     */
    override fun onCounterIdSwitched(counterId: String?, stockName: String?, direction: String?) {
        LogUtils.debug(TAG, "switchCounterId: ")
        refreshByCounterId()
        setVisibleOrGone(!TradeOrderHelper.isTnMarket(counterId))
    }

    /**
     * Order matters: the cached stock is drawn first, then the view model's detail overrides it
     * when present, and only then is stockDetail captured.
     */
    override fun onFetchBasicInfo(isRefresh: Boolean?) {
        super.onFetchBasicInfo(isRefresh)
        LogUtils.debug(TAG, "onFetchBasicInfo: ")
        refreshByCounterId()
        refreshDataByStockDetail()
        updateStockDetail()
    }

    /**
     * Resets all three views to the placeholder in normalColor without notifying onLastDoneChanged
     * or the watcher.
     */
    override fun showPlaceholder() {
        tvChangeAmount.text = context.getString(R.string.common_text_placeholder)
        tvChangeRate.text = context.getString(R.string.common_text_placeholder)
        tvLastDone.setText(R.string.common_text_placeholder)
        tvChangeAmount.setTextColor(normalColor)
        tvChangeRate.setTextColor(normalColor)
        tvLastDone.setTextColor(normalColor)
    }
}
