/*
 * Shows the quote panel beside a trade order form: the last price, a pre-market or after-hours
 * row, an overnight row, limit-up and limit-down prices, and stock flags. Tapping a price copies
 * it into the order through watcher.setDealPrice. Refreshes come through the base-class callbacks:
 * quote and deal changes repaint from the deal view model, a counter change re-checks visibility
 * and reloads from QuoteDataCenter, and onRefresh runs every step in order. The limit row is
 * inflated from a ViewStub on first use, and the stockDetail field it stores is what the limit
 * click handlers read.
 */
package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import appcontext.AppContextHolder
import com.melritec.android.mdmarket.export.view.StockFlagView
import com.melritec.android.mdtrade.export.entity.BaseQuoteDetail
import com.melritec.android.mdtrade.export.util.TradeOrderHelper
import com.melritec.common.global.entity.CapitalAccountItem
import com.melritec.common.kotlin.extends_.bindView
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.uiLib.listener.EmptyClickListener
import com.melritec.common.utils.VendorFeatureConfig
import com.melritec.core.uitls.NumberFormatUtils
import com.melritec.core.uitls.NumberFormatter
import com.melritec.core.uitls.StringUtils
import com.melritec.core.uitls.TextViewUtils
import com.melritec.trade.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import global.longbridge.libpierui.popup.RelativePopupWindow
import skin.support.content.res.SkinCompatResources
import com.melritec.mdtrade.utils.OrderTypeHelper
import java.text.DecimalFormat

class DealQuotationView : DealStockBaseView {

    /**
     * Stays null until ensureUpsAndDowns inflates the stub, so it also marks whether the limit row
     * exists; until then, hiding it does nothing.
     */
    private var upsAndDownsView: View? = null
    private var tvUp: TextView? = null
    private var tvDown: TextView? = null
    val mAccountService: AccountService = AppRoutes.instance.openAccountService().provider.service as AccountService

    /**
     * Two-decimal format used for limit prices, both when they are shown and when they are copied
     * into the order.
     */
    val df2: DecimalFormat = NumberFormatUtils.getDecimalFormat(2)

    private val vsUpsAndDowns by bindView<ViewStub>(R.id.vs_deal_quotation_ups_and_downs)
    private val stockFlagView: StockFlagView by bindView(R.id.stock_flag_view)
    private val dividerDepthView: View by bindView<View>(R.id.view_divider_depth)
    private val itemPrice: QuotationDefaultItemView by bindView(R.id.item_price)
    private val itemUsBeforeAfter: QuotationDefaultItemView by bindView(R.id.item_us_before_after)
    private val itemOvernight: QuotationDefaultItemView by bindView(R.id.item_overnight)

    /**
     * Inflates the layout into this view with attachToRoot true; the bindView lookups below depend
     * on these children being present.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.market_deal_quotation, this, true)
    }

    /**
     * Inflating a ViewStub more than once fails, so the null check makes this run its body only
     * once per view; listeners and colours are set here a single time.
     */
    private fun ensureUpsAndDowns() {
        if (upsAndDownsView == null) {
            upsAndDownsView = vsUpsAndDowns.inflate()
            tvUp = upsAndDownsView?.findViewById(R.id.tv_up)
            tvDown = upsAndDownsView?.findViewById(R.id.tv_down)
            tvUp?.setOnClickListener {
                // The click is still tracked when no quote is loaded; only the price update is
                // skipped.
                if (stockDetail == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    return@setOnClickListener
                }
                // Special deal types keep their own price, so a limit tap leaves it unchanged.
                if (!OrderTypeHelper.isSpecialDealType(dealInterface.getDealInfo().dealType)) {
                    watcher.setDealPrice(NumberFormatUtils.formatDecimal(stockDetail!!.limit_up,df2),true)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            tvDown?.setOnClickListener {
                if (stockDetail == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    return@setOnClickListener
                }
                if (!OrderTypeHelper.isSpecialDealType(dealInterface.getDealInfo().dealType)) {
                    watcher.setDealPrice(NumberFormatUtils.formatDecimal(stockDetail!!.limit_down,df2),true)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            // The colour pair is swapped by account type: for a remote account the up price is
            // red-coloured and the down price green, otherwise the reverse. This is read only at
            // first inflation, so a later account change keeps the colours.
            if(mAccountService.isRemoteAccount){
                tvUp?.setTextColor(SkinCompatResources.getColor(context,R.color.common_color_new_quote_reb))
                tvDown?.setTextColor(SkinCompatResources.getColor(context,R.color.common_color_new_quote_green))
            }else{
                tvUp?.setTextColor(SkinCompatResources.getColor(context,R.color.common_color_new_quote_green))
                tvDown?.setTextColor(SkinCompatResources.getColor(context,R.color.common_color_new_quote_reb))
            }

        }

    }

    override fun onDealDataChanged() {
        updateFromViewModel()
    }

    override fun onQuoteChanged() {
        updateFromViewModel()
    }

    /**
     * An account change rebinds the flags only; prices wait for the next quote or refresh
     * callback.
     */
    override fun onAccountChanged(account: CapitalAccountItem?) {
        bindStockFlag()
    }

    /**
     * updateVisibility must run before getStockDataFromDataCenter, because the latter exits unless
     * the view is already VISIBLE.
     */
    override fun onCounterChanged(counterId: String?, stockName: String?, direction: String?) {
        updateVisibility()
        getStockDataFromDataCenter()
        bindStockFlag()
    }

    override fun initViews() {
        updateVisibility()
        getStockDataFromDataCenter()

        // Enlarges the main last-price text and wires each price row to its own click handler.
        itemPrice.tv_quote_item_price.textSize = 14F
        itemPrice.priceClickListener = View.OnClickListener { v -> onLastDoneClick(v) }
        itemUsBeforeAfter.priceClickListener = View.OnClickListener { v -> onMarketPriceClick(v) }
        itemOvernight.priceClickListener = View.OnClickListener { v -> onOvernightPriceClick(v) }
        bindStockFlag()
    }

    @SensorsDataInstrumented
    private fun onLastDoneClick(v: View) {
        // Unlike the market and limit handlers, this one sets the price without checking the deal
        // type.
        val lastDone = dealInterface.getQuoteDetail()?.last_done
        // Falls back to the text shown on the clicked view when there is no last price
        val price = if (StringUtils.isBlankString(lastDone)) {
            (v as? TextView)?.text.toString()
        } else {
            lastDone
        }
        watcher.setDealPrice(price, true)
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private fun onMarketPriceClick(v: View) {
        if (!OrderTypeHelper.isSpecialDealType(dealInterface.getDealInfo().dealType)) {
            watcher.setDealPrice(dealInterface.getQuoteDetail()?.market_price ?: "", true)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private fun onOvernightPriceClick(v: View) {
        // A missing overnight quote and an empty price are both no-ops, but the click is tracked
        // on every path.
        val price = dealInterface.getQuoteDetail()?.overnight_price?.last_done
        if (price == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return
        }
        if (!TextUtils.isEmpty(price)) {
            watcher.setDealPrice(price, true)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Draws last and previous close on the main row; setPrices presumably derives the change from
     * the pair.
     */
    private fun updatePrice(lastDone: String?, prevClose: String?) {
        itemPrice.setPrices(lastDone, prevClose)
    }

    /**
     * Written only by updateUpsAndDowns, so the limit click handlers use the quote from the latest
     * refresh, not from the latest quote callback.
     */
    var stockDetail: BaseQuoteDetail? = null

    private fun updateUpsAndDowns() {
        stockDetail = dealInterface.getQuoteDetail()
        // Hides the limit row and depth divider when there is no quote or the counter is empty or
        // unsupported; the stub is not inflated in that case.
        if (stockDetail == null || TextUtils.isEmpty(dealInterface.getDealInfo().counterId) || !QuoteUtils.isStockSupported(dealInterface.getDealInfo().counterId)) {
            this.upsAndDownsView?.visibility = View.GONE
            dividerDepthView?.visibility = View.GONE
            return
        }
        dividerDepthView?.visibility = View.VISIBLE
        val placeholder = AppContextHolder.getContext().getString(R.string.common_text_placeholder)
        ensureUpsAndDowns()
        this.upsAndDownsView?.visibility = View.VISIBLE

        // A value that formats to nothing shows the placeholder string instead of a blank.
        TextViewUtils.setTextOrPlaceholder(
            tvUp,
            NumberFormatter.formatNumber(
                NumberFormatUtils.formatDecimal(
                    stockDetail!!.limit_up,
                    df2
                )
            ), placeholder
        )
        TextViewUtils.setTextOrPlaceholder(
            tvDown,
            NumberFormatter.formatNumber(
                NumberFormatUtils.formatDecimal(
                    stockDetail!!.limit_down,
                    df2
                )
            ), placeholder
        )
    }

    /**
     * Runs on each quote or deal change and repaints the main, extended-hours and overnight rows;
     * the limit row is refreshed only by onRefresh.
     */
    private fun updateFromViewModel() {
        val vm = dealInterface.getDealViewModel()
        if (vm == null) {
            return
        }

        // A missing quote, or one of another type, leaves every row as it was.
        val stockDetail = vm.getQuoteData()?.value as? BaseQuoteDetail ?: return
        updatePrice(stockDetail.last_done, stockDetail.prev_close)

        updateUsBeforeAfter()
        updateOvernight()

    }

    private fun updateOvernight() {
        // Options never show the overnight row.
        if (QuoteUtils.isOptionCounter(dealInterface.getCounterId())) {
            itemOvernight.visibility = View.GONE
            return
        }
        val stockDetail = dealInterface.getDealViewModel()?.getQuoteData()?.value as? BaseQuoteDetail
        val overnightPrice =
            (dealInterface.getDealViewModel()?.getQuoteData()?.value as? BaseQuoteDetail)?.overnight_price
        if (stockDetail == null || overnightPrice == null) {
            itemOvernight.visibility = View.GONE
            return
        }
        val lastDone = overnightPrice.last_done
        // The row appears only while the quote's trade status is an overnight one, for example a
        // US stock in its overnight session with an overnight_price present.
        if (!QuoteUtils.isOvernightStatus(stockDetail.trade_status)) {
            itemOvernight.visibility = View.GONE
            return
        }
        this.itemOvernight.visibility = View.VISIBLE
        itemOvernight.setTagStatus(context.getString(R.string.trade_overnight))
        itemOvernight.setPrices(lastDone, overnightPrice.prev_close)
    }

    /**
     * Full refresh order: visibility, then the cached stock from the data center, then view-model
     * rows, then the limit row, which re-reads the quote and stores it in stockDetail.
     */
    override fun onRefresh(notifyQuoteInfo: Boolean?) {
        super.onRefresh(notifyQuoteInfo)
        updateVisibility()
        getStockDataFromDataCenter()
        updateFromViewModel()
        updateUpsAndDowns()
    }

    private fun bindStockFlag() {
        stockFlagView.setCounterId(dealInterface.getCounterId())
        // The touch listener returns true, so every touch on the flag list is consumed and the
        // list does not scroll or click; the explanation popup opens on finger up.
        stockFlagView.rvStockFlag.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val stockFlagExplainView = stockFlagView.createStockFlagExplainView()
                val popup = RelativePopupWindow(stockFlagExplainView, -1, -2, true)
                popup.setAnimationStyle(0)
                popup.showOnAnchor(stockFlagView, 2, 0, 0, 0, true)
                // Tapping an empty area of the explanation view dismisses this popup.
                stockFlagExplainView.setEmptyClickListener(PopupDismissListener(popup))
            }
            true
        }
    }

    /**
     * With no quote this returns early without touching visibility, so the row keeps whatever
     * state it had.
     */
    private fun updateUsBeforeAfter() {
        val stockDetail =
            (dealInterface.getDealViewModel()?.getQuoteData()?.value as? BaseQuoteDetail) ?: return
        val tradeStatus: Int = stockDetail.trade_status
        // These two trade statuses always hide the row, before any other check.
        if (tradeStatus == 121 || tradeStatus == 202) {
            itemUsBeforeAfter?.visibility = View.GONE
            return
        }
        // Options show the row only when options overnight trading is enabled and the status is
        // tradeable.
        if (QuoteUtils.isOptionCounter(dealInterface.getCounterId()) && (!VendorFeatureConfig.isOptionsOvernightEnabled || !TradeOrderHelper.isTradeable(tradeStatus))) {
            itemUsBeforeAfter?.visibility = View.GONE;
            return;
        }
        // Pre-market gets its own label; after-hours and overnight share the after-hours label.
        // Any other status hides the row.
        if (QuoteUtils.isUsPreMarket(tradeStatus)) {
            itemUsBeforeAfter?.setTagStatus(context.getString(R.string.market_trade_status_us_prev))
        } else if (QuoteUtils.isUsAfterHours(tradeStatus) || QuoteUtils.isOvernightStatus(tradeStatus)) {
            itemUsBeforeAfter?.setTagStatus(context.getString(R.string.market_trade_status_us_after))
        } else {
            itemUsBeforeAfter?.visibility = View.GONE
            return
        }
        itemUsBeforeAfter?.visibility = View.VISIBLE

        // Options take the extended-session last price and other counters take market_price. The
        // reference price comes from getPreTradePrice, which picks between pretrade_close and
        // last_done by status.
        val marketPrice = if (QuoteUtils.isOptionCounter(dealInterface.getCounterId())) stockDetail.extendPrice?.last_done else stockDetail.market_price
        itemUsBeforeAfter.setPrices(
            marketPrice,
            QuoteUtils.getPreTradePrice(
                stockDetail.trade_status,
                stockDetail.pretrade_close, stockDetail.last_done
            )
        )
    }

    /**
     * The whole view is shown only for a non-blank, supported counter that is not deal-locked and
     * not in a Tn market; otherwise it is GONE.
     */
    private fun updateVisibility() {
        visibility = if (!StringUtils.isBlankString(dealInterface.getCounterId()) && QuoteUtils.isStockSupported(dealInterface.getCounterId()) && !dealInterface.isDealLocked() && !TradeOrderHelper.isTnMarket(
                counterId
            )) View.VISIBLE else View.GONE
    }

    /**
     * Paints a price from the cached stock at once, before the view model delivers a quote, and
     * passes the same pair to the watcher.
     */
    private fun getStockDataFromDataCenter() {
        if (visibility != View.VISIBLE || StringUtils.isBlankString(counterId)) {
            return
        }

        val stock = QuoteDataCenter.getInstance().getStock(counterId)
        if (stock != null) {
            updatePrice(stock.last_done, stock.prev_close)
            watcher?.updateStockPrice(stock.last_done, stock.prev_close)
        }
    }

    /**
     * Closes the given popup on an empty-area click; one instance is created each time the popup
     * is shown.
     */
    class PopupDismissListener(val popup: RelativePopupWindow) : EmptyClickListener {
        override fun onClick() {
            popup.dismiss()
        }
    }
}
