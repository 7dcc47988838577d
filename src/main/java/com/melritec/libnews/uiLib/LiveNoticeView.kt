/*
 * Flipping notice bar that shows one row per stock and keeps each row's name, price and change
 * current from live quotes. setStocks rebuilds the child rows and tags each with its index in
 * stockList. It also passes string tips to the parent as data and subscribes every stock to
 * QuoteDataCenter. Each quote update goes to refreshStock, which finds the row by counter id and
 * rebinds it through bindStockItem. The parent's string-notice setters are overridden with empty
 * bodies, so rows come only from setStocks.
 */
package com.melritec.libnews.uiLib

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.forEach
import androidx.fragment.app.FragmentActivity
import com.melritec.common.global.entity.Stock
import com.melritec.common.global.entity.StockDetail
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.quoteCenter.subcribe.StockDetailSubscriber
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.core.uitls.DensityUtils
import com.melritec.core.uitls.TextViewUtils
import com.melritec.libnews.R
import global.longbridge.libpierui.widget.NoticeView
import unnamed.setVisible

class LiveNoticeView(context: Context?, attrs: AttributeSet?) : NoticeView(context, attrs) {
    /**
     * Provides the colour setting and text colour read on every bindStockItem call.
     */
    private val accountService = AppRoutes.instance.openAccountService().navigation().target() as AccountService
    /**
     * Its order matches the child tags, and refreshStock maps a counter id to a row index through
     * it.
     */
    private val stockList = ArrayList<Stock>()

    init {
        setFlipInterval(FLIP_INTERVAL)
    }

    override fun setNotices(notices: MutableList<String>) {

    }

    override fun setNoticesWithLive(notices: MutableList<String>, liveSize: Int) {

    }

    fun setStocks(stocks: List<Stock>) {
        // Flipping stops and old rows are removed before anything is rebuilt. Empty or null input
        // leaves data empty and stockList holding its previous entries.
        stopFlipping()
        removeAllViews()
        if (CollectionUtils2.isEmpty(stocks)) {
            data = ArrayList()
            return
        }

        stockList.clear()
        stockList.addAll(stocks)

        val inflater = LayoutInflater.from(context)
        val tips = ArrayList<String>()
        stocks.forEachIndexed { index, stock ->
            tips.add(stock.toString())
            val view = inflater.inflate(R.layout.news_layout_stock_info, this, false)
            // The tag is the stock's index, which refreshStock matches against. Row clicks go to
            // this view as the listener.
            view.tag = index
            view.setOnClickListener(this)
            addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
            })
        }
        data = tips

        // The context is cast to FragmentActivity, so this view must sit inside one. Rows are
        // first filled with text only when a quote update reaches refreshStock. Subscription
        // errors are ignored.
        stocks.forEach {
            QuoteDataCenter.getInstance()
                    .subscribe(
                            it.counter_id,
                            context as FragmentActivity,
                            object : StockDetailSubscriber {
                                override fun onError(failMessage: String, failCode: Int) {}
                                override fun getSubscriberContext(): Context? = context
                                override fun onStockDetailUpdate(stockDetail: StockDetail) {
                                    refreshStock(stockDetail)
                                }
                            })
        }
    }

    private fun bindStockItem(itemView: View, stock: StockDetail) {
        val redFirst = accountService.getDefaultColor()
        val tvStockName = itemView.findViewById<TextView>(R.id.tv_stock_name)
        val tvPrice = itemView.findViewById<TextView>(R.id.tv_price)
        val tvChange = itemView.findViewById<TextView>(R.id.tv_change)
        val tvTradingStatus = itemView.findViewById<TextView>(R.id.tv_trading_status)
        tvTradingStatus.setVisible(false)

        // Maps a change rate to a text colour using the account's colour setting and text colour.
        val colorCalculator = StockColorCalculator(redFirst, accountService.getTextColor())

        styleText(tvStockName, "${stock.stock_name}.${QuoteUtils.getMarketSuffix(stock.counter_id)}")

        // First pass shows the regular price and the change from prev_close to last_done, coloured
        // by that change.
        var change = QuoteUtils.calcChangeRate(stock.prev_close, stock.last_done)
        val color = colorCalculator.getColor(change)
        styleText(tvPrice, stock.last_done)
        styleText(tvChange, QuoteUtils.formatChangeRate(change))
        tvPrice.setTextColor(color)
        tvChange.setTextColor(color)

        val symbol = stock.counter_id
        if (symbol != null) {
            //股票行情数据
            val tradeStatus = stock.trade_status
            styleText(tvPrice, stock.last_done)
            change = QuoteUtils.calcChangeRate(stock.prev_close, stock.last_done)
            styleText(tvChange, QuoteUtils.formatChangeRate(change))
            val changeColor = colorCalculator.getColor(change)
            tvPrice.setTextColor(changeColor)
            tvChange.setTextColor(changeColor)
            // During overnight trading, or for a US stock in pre-market or after-hours with a
            // non-empty market_price, price and change are replaced by session values. Overnight
            // compares overnight_price's last_done with its prev_close. Other sessions compare
            // market_price with the base price from getBasePrice. These setTextSafely calls bypass
            // styleText, and colours follow the session change.
            if (isTradingStatusVisible(symbol, stock)) {
                tvTradingStatus.setVisible(true)
                val marketPrice = stock.market_price
                val isOvernight = QuoteUtils.isOvernightTrading(stock.trade_status)
                if (isOvernight) {
                    TextViewUtils.setTextSafely(tvPrice, stock.overnight_price?.last_done)
                } else {
                    TextViewUtils.setTextSafely(tvPrice, marketPrice)
                }
                val diff =
                        if (isOvernight) {
                            QuoteUtils.calcChangeRate(stock.overnight_price?.prev_close, stock.overnight_price?.last_done)
                        } else {
                            QuoteUtils.calcChangeRate(
                                    QuoteUtils.getBasePrice(
                                            tradeStatus,
                                            stock.pretrade_close,
                                            stock.last_done
                                    ), marketPrice
                            )
                        }
                TextViewUtils.setTextSafely(tvChange, QuoteUtils.formatChangeRate(diff))
                val diffColor = colorCalculator.getColor(diff)
                tvPrice.setTextColor(diffColor)
                tvChange.setTextColor(diffColor)
                // Adds the overnight, pre-market or after-hours tag next to the session price.
                updateTradingStatus(tvTradingStatus, isOvernight, tradeStatus)
            }
        }
    }

    private fun styleText(textView: TextView, text: String?) {
        textView.text = text
        // Size and line spacing come from the parent's notice settings, so every row is styled the
        // same way.
        textView.textSize = noticeTextSize
        textView.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
        textView.isSingleLine = true
        textView.setLineSpacing(noticeLineSpacing, 1f)
        textView.maxLines = 1
        textView.compoundDrawablePadding = DensityUtils.dp2px(6f)
    }

    private fun updateTradingStatus(tvTradingStatus: TextView, isOvernight: Boolean, tradeStatus: Int) {
        // The tag is shown first and hidden again when the status is neither overnight, pre-market
        // nor after-hours.
        tvTradingStatus.setVisible(true)
        if (isOvernight) {
            tvTradingStatus.setText(R.string.trade_overnight_tag)
        } else {
            if (QuoteUtils.isPreMarket(tradeStatus)) {
                tvTradingStatus.setText(R.string.market_list_trade_status_pre)
            } else if (QuoteUtils.isAfterHours(tradeStatus)) {
                tvTradingStatus.setText(R.string.market_list_trade_status_after)
            } else {
                tvTradingStatus.setVisible(false)
            }
        }
    }

    private fun isTradingStatusVisible(counterId: String, stock: StockDetail?): Boolean {
        return stock != null && stock.let {
            val tradeStatus = stock.trade_status
            // Overnight trading alone is enough. The other sessions also need a US counter id and
            // a non-empty market_price.
            if (QuoteUtils.isOvernightTrading(it.trade_status)) {
                return@let true
            }
            return@let QuoteUtils.isUsStock(counterId) && !TextUtils.isEmpty(
                    stock.market_price
            ) && (QuoteUtils.isPreMarket(tradeStatus) || QuoteUtils.isAfterHours(tradeStatus))
        }
    }

    private fun refreshStock(stockDetail: StockDetail) {
        // Updates without a counter_id, or for a stock not in stockList, are ignored. forEach is
        // inline, so return leaves refreshStock itself, and only the first child with the matching
        // tag is rebound.
        var tagIndex = -1
        stockDetail.counter_id?.let { symbol ->
            tagIndex = stockList.indexOfFirst { it.counter_id == symbol }
            if (tagIndex < 0) return

            forEach { view ->
                if (view.tag == tagIndex) {
                    bindStockItem(view, stockDetail)
                    return
                }
            }
        }
    }

    companion object {
        /**
         * Passed to setFlipInterval in init.
         */
        private const val FLIP_INTERVAL = 10000
    }
}
