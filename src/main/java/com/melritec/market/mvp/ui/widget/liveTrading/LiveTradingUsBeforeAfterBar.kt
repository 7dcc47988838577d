/*
 * Shows a bar for the US extended sessions (pre-market, after-hours, overnight) with the last
 * price, change, change rate and quote time. It hides itself for other markets and for regular
 * sessions. onDataReset and onLoadMoreEnd call refreshBar, which runs in order: refreshBarVisible
 * to set the session and visibility, refreshPrice to fill the price line, and refreshTime.
 * Market-time pushes only reach refreshBarVisible, and for US counters it returns without changing
 * anything. mTradeSession is shared state: overnight (4) disables the click toggle and hides the
 * arrow icon.
 */
package com.melritec.market.mvp.ui.widget.liveTrading

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melritec.android.mdmarket.export.util.DateTimeUtils
import com.melritec.android.mdtrade.export.view.LiveTradingBaseView
import com.melritec.common.kotlin.extends_.dpToPx
import com.melritec.common.kotlin.extends_.lazyView
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.utils.DrawableUtils
import com.melritec.core.uitls.LogUtils
import com.melritec.core.uitls.NumberUtils
import com.melritec.core.uitls.NumberUtils2
import com.melritec.core.uitls.TextViewUtils
import com.melritec.market.R
import lb.quote.gateway.MarketTimeOuterClass

class LiveTradingUsBeforeAfterBar(context: Context?, attrs: AttributeSet?) : LiveTradingBaseView(context, attrs) {
    /**
     * Read from the XML attribute arrow_up in init, default false. When it is true,
     * onFinishInflate swaps in the up-arrow icon.
     */
    var arrowUp: Boolean? = false
    private val viewBg: View by lazyView(R.id.view_bg)
    private val ivShowHide: ImageView by lazyView(R.id.iv_show_hide)
    private val tvUsBeforeAfterStatus: TextView by lazyView(R.id.tv_us_before_after_status)
    private val tvUsBeforeAfterStatusNull: TextView by lazyView(R.id.tv_us_before_after_status_null)
    private val tvUsBeforeAfterPrice: TextView by lazyView(R.id.tv_us_before_after_price)
    private val tvUsBeforeAfterTime: TextView by lazyView(R.id.tv_us_before_after_time)

    init {
        LayoutInflater.from(context).inflate(R.layout.market_view_live_trading_us_before_after_bar, this, true)
        // Eight radii give an x and y radius for each of the four corners, so every corner is
        // rounded by 8dp. applySkin rebuilds the same drawable so the colour resource is resolved
        // again for the new skin.
        viewBg.background = DrawableUtils.createCornerDrawable(R.color.front_bg_color_1, dpToPx(8).toFloat(), dpToPx(8).toFloat(), dpToPx(8).toFloat(), dpToPx(8).toFloat(), dpToPx(8).toFloat(), dpToPx(8).toFloat(), dpToPx(8).toFloat(), dpToPx(8).toFloat())
        // The typed array is recycled right after the single boolean is read.
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.LbUsBeforeAfterBar)
        arrowUp = typedArray?.getBoolean(R.styleable.LbUsBeforeAfterBar_arrow_up, false)
        typedArray?.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setOnClickListener(this::onBarClicked)
        if (arrowUp!!) {
            ivShowHide.setImageResource(R.mipmap.market_icon_arrow_up3)
        }
    }

    private fun onBarClicked(v: View) {
        // Asks the board to flip to the opposite of the provider's current showing state. In the
        // overnight session (4) clicks do nothing.
        if (mTradeSession != 4) tradeBoardListener.onVisibilityChanged(!quoteProvider.getViewState().isShowing())
    }


    /**
     * Every visibility change, including those made by refreshBarVisible, is passed on to the
     * listener's onItemClicked with the new value.
     */
    override fun setVisibility(inputVisibility: Int) {
        super.setVisibility(inputVisibility)
        tradeBoardListener?.onItemClicked(inputVisibility)
    }

    // 2: pre-market, 3: after-hours, 4: overnight, 0: none, -1: not set yet
    var mTradeSession = -1
    /**
     * Resolved through the router when the view is built. It supplies the price colours: default
     * for a rise, accent for flat or missing data, text colour for a fall.
     */
    private val accountService = AppRoutes.instance.openAccountService().target().get() as AccountService
    /**
     * Checks run in order: the hide rule first, then the US check. A market-time push
     * (isMarketTimeWs true) leaves the US state untouched. In the when block pre-market is tested
     * before overnight, and overnight before after-hours, so a status matching more than one takes
     * the first label and session code.
     */
    private fun refreshBarVisible(counterId: String, tradeStatus: Int, isMarketTimeWs: Boolean) {
        if (QuoteUtils.shouldHideSessionBar(counterId)) {
            visibility = View.GONE
            return
        }
        if (QuoteUtils.isUsMarket(counterId)) {
            LogUtils.log("TAG", "fulllive refreshBarVisible tradeStatus is $tradeStatus")
            if (isMarketTimeWs) {
                return
            }
            when {
                QuoteUtils.isPreMarket(tradeStatus) -> {
                    visibility = View.VISIBLE
                    TextViewUtils.setText(tvUsBeforeAfterStatus, context.getString(R.string.market_trade_status_us_prev))
                    mTradeSession = 2
                }
                QuoteUtils.isOvernight(tradeStatus) -> {
                    visibility = View.VISIBLE
                    TextViewUtils.setText(tvUsBeforeAfterStatus, context.getString(R.string.market_trade_status_us_overnight))
                    mTradeSession = 4
                }
                QuoteUtils.isAfterHours(tradeStatus) -> {
                    visibility = View.VISIBLE
                    TextViewUtils.setText(tvUsBeforeAfterStatus, context.getString(R.string.market_trade_status_us_after))
                    mTradeSession = 3
                }
                else -> {
                    visibility = View.GONE
                    mTradeSession = 0
                }
            }
        } else visibility = View.GONE
    }

    /**
     * The timestamp source depends on the session: overnight uses overnight_price.timestamp (0
     * when absent), pre/post uses market_timestamp, and anything else uses timestamp. The value is
     * in seconds and is shown as US-time HH:mm:ss. For example, 1700000000 becomes 1700000000000
     * ms before formatting.
     */
    private fun refreshTime() {
        val quoteDetail = quoteProvider.getQuoteDetail() ?: return
        val timestamp = if (QuoteUtils.isOvernight(quoteDetail.trade_status)) {
            quoteDetail.overnight_price?.timestamp ?: 0L
        } else if (QuoteUtils.isPrePostMarket(quoteDetail.trade_status, true)) {
            NumberUtils2.parseLong(quoteDetail.market_timestamp)
        } else NumberUtils2.parseLong(quoteDetail.timestamp)

        // A zero timestamp shows the placeholder instead of a time.
        if (timestamp == 0L) {
            TextViewUtils.setText(tvUsBeforeAfterTime, context.getString(R.string.common_text_placeholder))
            return
        }
        TextViewUtils.setText(tvUsBeforeAfterTime, DateTimeUtils.formatDateWithPattern(timestamp * 1000, "US", "HH:mm:ss", true))
    }

    /**
     * Passes false so the session is always recomputed from the quote detail. The third
     * refreshPrice argument decides whether a price is shown at all. Overnight passes its own
     * last_done, so a missing overnight price shows the empty state. Pre/post shows market_price,
     * falling back to last_done, against getExtendedPrevClose.
     */
    private fun refreshBar() {
        val detail = quoteProvider.getQuoteDetail() ?: return
        refreshBarVisible(quoteProvider.counterId, detail.trade_status, false)
        if (QuoteUtils.isUsMarket(detail.counter_id) && QuoteUtils.isOvernight(detail.trade_status)) {
            refreshPrice(detail.overnight_price?.last_done, detail.overnight_price?.prev_close, detail.overnight_price?.last_done)
        } else if (QuoteUtils.isUsMarket(detail.counter_id) && QuoteUtils.isPrePostMarket(detail.trade_status, true)) {
            val lastPadding = QuoteUtils.getExtendedPrevClose(detail.trade_status, detail.pretrade_close, detail.last_done)
            refreshPrice(if (TextUtils.isEmpty(detail.market_price)) detail.last_done else detail.market_price,
                lastPadding,
                detail.market_price)
        } else {
            refreshPrice(detail.last_done, detail.prev_close, detail.market_price)
        }
        // Runs after refreshPrice, which may hide the time view; the text is still refreshed
        // either way.
        refreshTime()
        // INVISIBLE keeps the arrow's space, so the layout does not shift in the overnight
        // session.
        if (mTradeSession == 4) {
            ivShowHide.visibility = View.INVISIBLE
        } else ivShowHide.visibility = View.VISIBLE
    }

    /**
     * When market_price is empty, only the empty-state label is shown. Otherwise the text is "last
     * change  rate", with the change scaled by getPriceScale.
     */
    private fun refreshPrice(lastDone: String?, prevClose: String?, market_price: String?) {
        if (market_price.isNullOrEmpty()) {
            tvUsBeforeAfterStatusNull.visibility = View.VISIBLE
            tvUsBeforeAfterPrice.visibility = View.GONE
            tvUsBeforeAfterTime.visibility = View.GONE
        } else {
            tvUsBeforeAfterStatusNull.visibility = View.GONE
            tvUsBeforeAfterPrice.visibility = View.VISIBLE
            tvUsBeforeAfterTime.visibility = View.VISIBLE
            val units = QuoteUtils.getPriceScale(quoteProvider.counterId, lastDone)
            val lastStr = if (lastDone.isNullOrEmpty()) {
                context.getString(R.string.common_text_placeholder)
            } else {
                lastDone
            }
            // A missing last or previous close shows a zero change and "0.00%" in the accent
            // colour.
            if (lastDone.isNullOrEmpty() || prevClose.isNullOrEmpty()) {
                tvUsBeforeAfterPrice.text = String.format("%s  %s  %s",
                    lastStr,
                    QuoteUtils.formatChange(0.0, units),
                    "0.00%")
                tvUsBeforeAfterPrice.setTextColor(accountService.getAccentColor())
            } else {
                // Example: last 10.50 and previous close 10.00 give value 0.5. The rate is then
                // the formatted change divided by 10.00, which is 0.05 before formatRate. The
                // colour follows the sign of the unrounded value.
                val value = NumberUtils.subtract(lastDone, prevClose).toDouble()
                val priceChange = QuoteUtils.formatChange(value, units)
                val rate = QuoteUtils.formatRate(NumberUtils.divide(priceChange, prevClose))
                tvUsBeforeAfterPrice.text = String.format("%s  %s  %s",
                    lastStr,
                    priceChange,
                    rate)
                when {
                    value > 0 -> tvUsBeforeAfterPrice.setTextColor(accountService.getDefaultColor())
                    value == 0.0 -> tvUsBeforeAfterPrice.setTextColor(accountService.getAccentColor())
                    else -> tvUsBeforeAfterPrice.setTextColor(accountService.getTextColor())
                }
            }
        }
    }

    override fun onMarketTimeChanged(data: MarketTimeOuterClass.MarketTime?) {
        super.onMarketTimeChanged(data)
        // Only pushes for the counter's own market are handled. Non-US counters are still set to
        // GONE here.
        if (data != null && QuoteUtils.isMarketOfCounter(data.market, quoteProvider.counterId)) {
            refreshBarVisible(quoteProvider.counterId, data.tradeStatus, true)
        }
    }

    /**
     * After a data reset the whole bar is rebuilt from the new quote detail.
     */
    override fun onDataReset() {
        super.onDataReset()
        refreshBar()//刷新盘前盘后组件
    }
    override fun applySkin() {
        super.applySkin()
        viewBg.background = DrawableUtils.createCornerDrawable(R.color.front_bg_color_1, dpToPx(8).toFloat(), dpToPx(8).toFloat(), dpToPx(8).toFloat(), dpToPx(8).toFloat(), dpToPx(8).toFloat(), dpToPx(8).toFloat(), dpToPx(8).toFloat(), dpToPx(8).toFloat())
    }

    /**
     * Load-more results may change the quote, so the bar is rebuilt here too.
     */
    override fun onLoadMoreEnd() {
        super.onLoadMoreEnd()
        refreshBar()
    }

}
