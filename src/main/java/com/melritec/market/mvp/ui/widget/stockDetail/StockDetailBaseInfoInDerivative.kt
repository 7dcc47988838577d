/*
 * Shows a derivative's name line and its last-price and change line for one counter id, fed by
 * stock detail updates. setCounterId has to be called first: it stores the id, binds a
 * market-clear websocket callback and starts the subscription. The subscription goes through a
 * StockDetailViewModel keyed by the id, or straight through QuoteDataCenter if that route throws.
 * Both routes end in setStockDetail, which keeps the latest detail and redraws both lines. When a
 * cleared status arrives for the same market, a single delayed redraw runs and then copies last
 * done into previous close; the callback is unbound on detach.
 */
package com.melritec.market.mvp.ui.widget.stockDetail

import android.content.Context
import android.content.res.Configuration
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.melritec.common.global.entity.StockDetail
import com.melritec.common.kotlin.extends_.bindView
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.quoteCenter.subcribe.StockDetailSubscriber
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.utils.ActivityUtils
import com.melritec.common.ws.IWSCallBack
import com.melritec.common.ws.WSApi
import com.melritec.core.concurrent.ThreadUtils
import com.melritec.core.uitls.LogUtils
import com.melritec.core.uitls.NumberUtils
import com.melritec.core.uitls.StringUtils
import com.melritec.market.R
import com.melritec.market.config.MarketConfig
import com.melritec.market.mvp.model.StockDetailUpdateListener
import com.melritec.market.mvp.model.StockDetailViewModel
import com.melritec.market.mvp.model.StockDetailViewModelFactory
import com.melritec.market.mvp.ui.widget.stockDetail.base.StockDetailModule
import com.melritec.watchlist.export.router.WatchListManagerService
import lb.quote.gateway.MarketClearOuterClass
import quote.QuotePriceHelper
import watchlist.ServiceLocator
import skin.support.content.res.SkinCompatResources
import textstyle.ViewTextHelper

class StockDetailBaseInfoInDerivative(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Latest detail received. It stays null until the first update, and the clear callback and
     * onConfigurationChanged read it.
     */
    private var stockDetail: StockDetail? = null
    private val stockNameCodeView: TextView by bindView(R.id.tv_stock_name_code)
    private val lastPriceChgView: TextView by bindView(R.id.tv_last_price_chg)
    private val tradeSessionView: TextView by bindView(R.id.tv_trade_session)
    /**
     * Resolved once at construction through the router and used for the colours set later in
     * updatePriceAndSession.
     */
    private var accountService: AccountService = AppRoutes.instance.openAccountService().navigation().get() as AccountService
    /**
     * Empty until setCounterId gets a non-empty id. It is both the ViewModel key and the market
     * compared in the clear callback.
     */
    private var counterId: String = ""
    /**
     * Makes one cleared status schedule only one refresh; the flag is reset 60 s after scheduling.
     */
    private var refreshScheduled = false

    init {
        // Reads sdbi_compactLayout (false by default) to choose between the two layouts, and
        // recycles the array before inflating. The bound views resolve lazily, so they are first
        // touched only after inflate has attached the layout.
        val array = context.obtainStyledAttributes(attrs, R.styleable.StockDetailBaseInfoInDerivative)
        val useCompactLayout = array.getBoolean(R.styleable.StockDetailBaseInfoInDerivative_sdbi_compactLayout, false)
        array.recycle()
        val layoutResId = if (useCompactLayout) R.layout.market_view_stock_base_info_derivative2 else R.layout.market_view_stock_base_info_derivative
        LayoutInflater.from(context).inflate(layoutResId, this, true)
        ViewTextHelper.applyTextStyle(stockNameCodeView)
    }

    private fun initViewModel() {
        try {
            // Both casts need the view's context to be a LifecycleOwner and a ViewModelStoreOwner;
            // if it is not, the ClassCastException lands in the catch and the fallback runs.
            val factory = StockDetailViewModelFactory(counterId, context as LifecycleOwner)
            // Using counterId as the key gives each instrument its own ViewModel within the same
            // store.
            ViewModelProvider(context as ViewModelStoreOwner, factory).get(counterId, StockDetailViewModel::class.java).queryAndSubStockDetail(stockDetailUpdateListener)
        } catch (e: Exception) {
            LogUtils.error("StockDetailViewModel", "initViewModel error: ${e.message}")
            e.printStackTrace()
            // If the ViewModel route throws, updates come through a direct QuoteDataCenter
            // subscription that feeds the same setStockDetail, tied to the activity behind the
            // context (a wrapper such as a themed context is no lifecycle owner itself).
            QuoteDataCenter.getInstance().subscribeStockDetail(counterId, ActivityUtils.getFragmentActivity(context), subscriber)
            return
        }
    }

    private val stockDetailUpdateListener = object : StockDetailUpdateListener {
        override fun onStockDetailUpdate(stockDetail: StockDetail) {
            this@StockDetailBaseInfoInDerivative.setStockDetail(stockDetail)
        }

    }

    /**
     * Fallback subscriber for QuoteDataCenter. Errors are ignored, so after a failure the view
     * keeps its last values.
     */
    private val subscriber = object : StockDetailSubscriber {
        override fun getSubscriberContext(): Context? {
            return this@StockDetailBaseInfoInDerivative.context
        }

        override fun onError(failMessage: String, failCode: Int) {}
        override fun onStockDetailUpdate(stockDetail: StockDetail) {
            setStockDetail(stockDetail)
        }

    }

    /**
     * Redraws the session label and the "last  change  (rate)" line. A null detail changes
     * nothing.
     */
    private fun updatePriceAndSession(stockDetail: StockDetail?) {
        if (stockDetail == null) return
        // The session label is written only for US sub-markets; elsewhere it keeps its old text.
        // Codes 201, 202, 203 and 207 each pick a label, and any other code blanks it.
        if (MarketConfig.getInstance().isUsMarket(stockDetail.sub_market)) {
            tradeSessionView.text = when (stockDetail.getTrade_status()) {
                201 -> resources.getString(R.string.market_trade_status_us_prev)
                202 -> resources.getString(R.string.market_trade_status_us_ing)
                203 -> resources.getString(R.string.market_trade_status_us_after)
                207 -> resources.getString(R.string.market_trade_status_us_overnight)
                else -> ""
            }
        }
        // The pair of last done and previous close comes from QuotePriceHelper. Precision is then
        // taken from the counter id and the last price.
        val result = QuotePriceHelper.getLastAndPrevClose(stockDetail)
        val lastDone = result.first
        val prevClose = result.second
        val tradeStatus = stockDetail.getTrade_status()
        // Status 204 on a US market, when QuoteUtils counts it as extended hours, replaces the
        // label set above with the after-hours text.
        if (QuoteUtils.isExtendedHoursStatus(stockDetail.getTrade_status())
                && MarketConfig.getInstance().isUsMarket(stockDetail.sub_market)
                && tradeStatus == 204) {
            tradeSessionView.text = resources.getString(R.string.market_trade_status_us_after)
        }
        val precision = QuoteUtils.getPrecision(stockDetail.getCounter_id(), lastDone)
        // Change is last minus previous close, and the rate divides the change, rounded to
        // precision, by previous close. Example: last 10.50, previous 10.00 and precision 2 give a
        // change of 0.50 and a rate formatted from 0.05.
        if (!TextUtils.isEmpty(lastDone) && !TextUtils.isEmpty(prevClose)) {
            val chg = NumberUtils.subtract(lastDone.toString(), prevClose.toString())
            val chgRate = QuoteUtils.formatPercent(NumberUtils.divide(QuoteUtils.formatPrice(chg, precision), prevClose.toString()))
            val value = String.format("%s  %s  (%s)", lastDone, QuoteUtils.formatPrice(chg, precision), chgRate)
            lastPriceChgView.text = value
            // The sign of the change picks the rise, accent or fall colour from
            // StockDetailModule's account service.
            when {
                chg > 0.0 -> {
                    lastPriceChgView.setTextColor(StockDetailModule.accountService.getRiseColor(false))
                }
                chg == 0.0 -> {
                    lastPriceChgView.setTextColor(StockDetailModule.accountService.getAccentColor())
                }
                else -> {
                    lastPriceChgView.setTextColor(StockDetailModule.accountService.getFallColor(false))
                }
            }
            ViewTextHelper.setupFont(lastPriceChgView)
            if (TextUtils.isEmpty(lastDone) || TextUtils.isEmpty(prevClose)) {
                val value = String.format("%s  %s  (%s)", if (TextUtils.isEmpty(lastDone)) context.getString(R.string.common_text_placeholder) else lastDone, QuoteUtils.formatPrice(0.0, precision), "0.00%")
                lastPriceChgView.text = value
                lastPriceChgView.setTextColor(accountService.getAccentColor())
                return
            }
            // The line is then computed again from the same inputs and coloured through this
            // view's own accountService. These colours are the ones left on screen: default for a
            // rise, accent for no change and text colour for a fall.
            val chg1 = NumberUtils.subtract(lastDone.toString(), prevClose.toString())
            val chgRate1 = QuoteUtils.formatPercent(NumberUtils.divide(QuoteUtils.formatPrice(chg1, precision), prevClose.toString()))
            val value1 = String.format("%s  %s  (%s)", lastDone, QuoteUtils.formatPrice(chg1, precision), chgRate1)
            lastPriceChgView.text = value1
            when {
                chg1 > 0.0 -> {
                    lastPriceChgView.setTextColor(accountService.getDefaultColor())
                }
                chg1 == 0.0 -> {
                    lastPriceChgView.setTextColor(accountService.getAccentColor())
                }
                else -> {
                    lastPriceChgView.setTextColor(accountService.getTextColor())
                }
            }
        } else {
            // With either price missing, the line shows last done or a placeholder, a zero change
            // at the same precision and 0.00%, all in the accent colour.
            val value = String.format("%s  %s  (%s)", if (TextUtils.isEmpty(lastDone)) context.getString(R.string.common_text_placeholder) else lastDone, QuoteUtils.formatPrice(0.0, precision), "0.00%")
            lastPriceChgView.text = value
            lastPriceChgView.setTextColor(StockDetailModule.accountService.getAccentColor())
            ViewTextHelper.setupFont(lastPriceChgView)
        }

    }

    /**
     * Only a cleared status for this counter's market, arriving when no refresh is pending,
     * schedules work.
     */
    private val marketClearCallback = IWSCallBack<MarketClearOuterClass.MarketClear> { marketClear ->
        if (marketClear != null) {
            if (QuoteUtils.isSameMarket(marketClear.getMarket(), counterId)) {
                if (!refreshScheduled) {
                    if (QuoteUtils.isClearedStatus(marketClear.getTradeStatus())) {
                        refreshScheduled = true
                        // Random delay of 1 to 20 whole seconds: a random value in [0,1) times 20,
                        // plus 1, then truncated. For example, 0.5 gives 11, so the delay is 11000
                        // ms.
                        val delayMillisecond = ((Math.random() * 20 + 1) as Double).toInt()
                        ThreadUtils.postDelayed(
                                Runnable {
                                    // Runs only once a detail has arrived. The price is drawn
                                    // before prev close is set to last done, so this redraw still
                                    // uses the old previous close, while later redraws of the same
                                    // object show zero change.
                                    this?.stockDetail?.let {
                                        this?.updatePriceAndSession(it)
                                        it.setPrev_close(it.getLast_done())
                                        this?.updateNameCode(this?.stockDetail?.getStock_name(), this?.stockDetail?.getCounter_id())
                                    }
                                }, delayMillisecond * 1000L)
                        // Posting through the name view ties the reset to that view's handler;
                        // after 60 s another clear can schedule again.
                        stockNameCodeView.postDelayed({
                            refreshScheduled = false
                        }, 60000L)
                    }
                }
            }
        }
    }

    /**
     * Takes the name from the watch-list service for the counter id, with a placeholder when the
     * result is empty.
     */
    private fun updateNameCode(name: String?, counterId: String?) {
        // 添加标签
        val stockCard = (ServiceLocator.openWatchListManagerService().navigation().get() as WatchListManagerService).getStockNameOrDefault(counterId, name)
        var refName = stockCard
        if (StringUtils.isEmpty(refName)) {
            refName = context.getString(R.string.common_text_placeholder)
        }

        // When the market tag is shown, it is followed by a space and the name. The tag span uses
        // text_color_1 and the rest uses text_color_1_supplement; with a null tag the first span
        // has zero length and the second starts at index 1.
        if (!QuoteUtils.shouldHideMarketTag(counterId)) {
            val countryMarketText = QuoteUtils.getMarketTag(counterId)
            val text = "$countryMarketText $refName"
            val value = SpannableString(text)
            value.setSpan(ForegroundColorSpan(SkinCompatResources.getColor(context, R.color.text_color_1)), 0, countryMarketText?.length ?: 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            value.setSpan(ForegroundColorSpan(SkinCompatResources.getColor(context, R.color.text_color_1_supplement)), countryMarketText?.length
                    ?: 1, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            stockNameCodeView.text = value
        } else {
            stockNameCodeView.text = refName
        }
    }

    /**
     * Single entry point for both subscription routes. Null is ignored, so the last shown values
     * stay.
     */
    private fun setStockDetail(stockDetail: StockDetail?) {
        if (stockDetail != null) {
            this.stockDetail = stockDetail
            updateNameCode(stockDetail.getStock_name(), stockDetail.getCounter_id())
            updatePriceAndSession(stockDetail)
        }
    }

    /**
     * Rebuilds the name line so its skin colours are read again; before any detail has arrived it
     * passes nulls.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        updateNameCode(stockDetail?.getStock_name(), stockDetail?.getCounter_id())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with bindMarketClear in setCounterId.
        WSApi.unBindMarketClear(marketClearCallback)
    }

    /**
     * Null or empty ids are ignored. Each non-empty call binds the clear callback and subscribes
     * again.
     */
    fun setCounterId(counterId: String?) {
        if (!counterId.isNullOrEmpty()) {
            this.counterId = counterId
            WSApi.bindMarketClear(marketClearCallback)
            initViewModel()
        }
    }
}
