package com.melritec.market.mvp.ui.widget.liveTrading

import android.view.View
import android.view.ViewGroup
import callback.RequestCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.mdmarket.export.entity.LiveTradingShowType
import com.melritec.android.mdmarket.export.router.MarketQuoteService
import com.melritec.android.mdtrade.export.entity.BaseQuoteDetail
import com.melritec.android.mdtrade.export.inter.QuoteDetailProvider
import com.melritec.android.mdtrade.export.inter.TradeBoardListener
import com.melritec.android.mdtrade.export.service.MdTradeService
import com.melritec.android.mdtrade.export.service.TradeRouter
import com.melritec.android.mdtrade.export.util.QuoteDetailMapper
import com.melritec.android.mdtrade.export.view.LiveTradingBaseView
import com.melritec.common.base.FBaseActivity
import com.melritec.common.global.entity.StockDetail
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.core.uitls.NumberFormatUtils
import com.melritec.market.R
import app.api.ApiService
import lb.quote.gateway.MarketTimeOuterClass.MarketTime
import marketrouter.TrackerHelper
import java.text.DecimalFormat
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The live-trading page (/market/live_trading, AppRoutes.openLiveTrading) of one counter, in its
 * plainest form: it hosts the board's widgets that the tree holds (the chart period selector, the
 * pre/after-hours bar, whose tap opens the pre/after-hours minute sheet, the info header with the
 * counter's price and follow button, and the trade module's board) and is their QuoteDetailProvider. It loads the counter's detail, hands
 * each board event that a widget reports to every widget, and reloads the detail when the
 * counter's market changes session. The tree holds no chart, chat or trade panel of this page.
 */
@Route(path = "/market/live_trading")
class LiveTradingActivity : FBaseActivity<BasePresenter<*, *>>(), QuoteDetailProvider {

    private var detail: BaseQuoteDetail? = null
    private var showType = LiveTradingShowType.SHOW_KLINE
    private val watchers = CopyOnWriteArrayList<TradeBoardListener>()

    /** The widgets report here; each event goes on to all of them. */
    private val board = object : TradeBoardListener {
        override fun onIndexChanged(selectIndex: Int) = watchers.forEach { it.onIndexChanged(selectIndex) }

        override fun onCountChanged(count: Int) {
            showType = count
            watchers.forEach { it.onCountChanged(count) }
        }

        override fun onCancel() = finish()

        /** The bar asks for the pre/after-hours minute sheet; it hangs where the bar is. */
        override fun onVisibilityChanged(isVisible: Boolean) {
            if (!isVisible) {
                sheet?.dismissAllowingStateLoss()
                return
            }
            if (sheet?.isAdded == true) return
            val where = IntArray(2).also { findViewById<View>(R.id.us_before_after_bar)?.getLocationInWindow(it) }
            sheet = LiveTradingUsBaMinuteDialog.newInstance(where[1]).also {
                it.bindListener(this@LiveTradingActivity, this)
                it.show(supportFragmentManager, "live_trading_us_minute")
            }
        }
    }
    private var sheet: LiveTradingUsBaMinuteDialog? = null

    override val counterId: String
        get() = intent.getStringExtra("counter_id") ?: ""

    override fun getLayoutId(): Int = R.layout.market_activity_live_trading

    override fun initViews() {
        val content = findViewById<View>(R.id.live_trading_board) as ViewGroup
        // The room's trade board comes from the trade module.
        (TradeRouter.mdTradeServiceRoute().build().navigate() as MdTradeService?)?.let {
            content.addView(it.createLiveTradingView(this))
        }
        boardViews(content).forEach {
            it.setWatcher(board)
            addWatcher(it)
        }
        val market = QuoteUtils.getMarketFromCounterId(counterId)
        (TrackerHelper.marketQuoteService().route().target() as MarketQuoteService)
            .subMarketStatus(arrayOf(market), this) { changed, status, timestamp ->
            val time = MarketTime.newBuilder().setMarket(changed).setTradeStatus(status).setTimestamp(timestamp).build()
            watchers.forEach { it.onMarketTimeChanged(time) }
            loadDetail()
        }
        loadDetail()
    }

    /** The board's widgets, those inside another widget (the info header's period selector) too. */
    private fun boardViews(group: ViewGroup): List<LiveTradingBaseView> = (0 until group.childCount).flatMap { i ->
        val child = group.getChildAt(i)
        listOfNotNull(child as? LiveTradingBaseView) + ((child as? ViewGroup)?.let { boardViews(it) } ?: emptyList())
    }

    private fun loadDetail() {
        ApiService.api.getStockDetail(counterId).bindLifecycle(this).enqueue(object : RequestCallback<StockDetail> {
            override fun onReqSuccess(result: StockDetail?) {
                result ?: return
                detail = BaseQuoteDetail().also { QuoteDetailMapper.copyToQuoteDetail(result, it) }
                watchers.forEach {
                    it.onDataReset()
                    it.onLoadMoreEnd()
                }
            }
        })
    }

    override fun getQuoteDetail(): BaseQuoteDetail? = detail

    override fun lastDoneFormat(): DecimalFormat =
        NumberFormatUtils.createPriceFormat(QuoteUtils.getPriceScale(counterId, detail?.last_done))

    override fun getViewState() = QuoteDetailProvider.ViewState { sheet?.isAdded == true }

    override fun config() = QuoteDetailProvider.LiveTradingConfig { showType }

    override fun addWatcher(watcher: TradeBoardListener) {
        if (!watchers.contains(watcher)) watchers.add(watcher)
    }

    override fun removeWatcher(watcher: TradeBoardListener) {
        watchers.remove(watcher)
    }
}
