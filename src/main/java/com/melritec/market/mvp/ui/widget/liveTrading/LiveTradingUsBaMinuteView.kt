/*
 * Shows the current quote's high, low, amount and balance above a minute chart, with a popup that
 * details the highlighted minute. Data comes from the quoteProvider inherited from
 * LiveTradingBaseView. onQuoteUpdated refreshes only the summary texts. onLoadMoreEnd also asks
 * the shared view model for transactions, publishes the previous close, and wires the chart to the
 * quote. The view model comes from the hosting activity's store, so the view must be built with a
 * FragmentActivity context.
 */
package com.melritec.market.mvp.ui.widget.liveTrading

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.melritec.android.mdtrade.export.util.QuoteDetailMapper
import com.melritec.android.mdtrade.export.view.LiveTradingBaseView
import com.melritec.common.kotlin.extends_.bindView
import com.melritec.common.kotlin.extends_.dpFloat
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.utils.DrawableUtils
import com.melritec.core.uitls.NumberFormatUtils
import com.melritec.core.uitls.NumberUtils2
import com.melritec.core.uitls.StringUtils
import com.melritec.core.uitls.TextViewUtils
import com.melritec.market.R
import com.melritec.market.mvp.ui.chart.ChartHighlightListener
import com.melritec.market.mvp.ui.fragment.MinuteHighlightDetailView
import com.melritec.market.mvp.ui.widget.LbUsBeforeAfterMinuteView
import com.melritec.market.mvvm.viewmodel.UsBeforeAfterTransactionViewModel
import com.melritec.market.util.LandscapeUtil
import com.ll.chart.compat.ChartFormatter
import quote.MinuteQuoteData as MinuteEntry
import quote.Quote2
import java.text.DecimalFormat
import quote.detail.StockQuote as BaseSecurityInfoProvider

class LiveTradingUsBaMinuteView(
        context: Context?,
        attrs: AttributeSet?
) : LiveTradingBaseView(context, attrs) {

    private val bgDetail: View by bindView(R.id.bg_detail)
    private val minuteChartView: LbUsBeforeAfterMinuteView by bindView(R.id.minute_chart_view)
    private val minuteHighlightDetailView: MinuteHighlightDetailView by bindView(R.id.minute_highlight_detail_view2)
    private val tvHigh: TextView by bindView(R.id.tv_high)
    private val tvLow: TextView by bindView(R.id.tv_low)
    private val tvAmount: TextView by bindView(R.id.tv_amount)
    private val tvBalance: TextView by bindView(R.id.tv_balance)

    var viewModel: UsBeforeAfterTransactionViewModel? = null

    /**
     * Null or empty input gives "0". Anything else is parsed as a double and formatted with a unit
     * suffix by ChartFormatter.
     */
    private fun formatBalance(value: String?): String {
        return if (StringUtils.isEmpty(value)) {
            "0"
        } else {
            ChartFormatter.formatWithUnit(NumberUtils2.parseDouble(value), true)
        }
    }

    /**
     * Returns an empty string when the counter or the volume is missing. Otherwise the
     * ChartFormatter text is followed by a share-unit string chosen by isCnStock. For example, a
     * non-CN counter gets market_stock_unit2 appended.
     */
    private fun formatAmount(volume: Double?, counterId: String?): String {

        return if (StringUtils.isEmpty(counterId) || volume == null) {
            ""
        } else {
            val unit =
                    if (QuoteUtils.isCnStock(counterId))
                        context.getString(R.string.market_stock_unit_cn)
                    else
                        context.getString(R.string.market_stock_unit2)
            "${ChartFormatter.formatWithUnit(volume, true)}$unit"
        }

    }

    init {
        // The layout is attached to this view, so the bound child views exist before the
        // background below is set on bgDetail.
        LayoutInflater.from(context).inflate(R.layout.market_view_live_trading_us_before_after_view, this, true)
        bgDetail.background = (DrawableUtils.getRoundRectDrawable(
                R.color.front_bg_color,
                floatArrayOf(8.dpFloat, 8.dpFloat, 8.dpFloat, 8.dpFloat, 8.dpFloat, 8.dpFloat, 8.dpFloat, 8.dpFloat)
        ))
        // The cast throws if the context is not a FragmentActivity. Views in the same activity
        // share this view model instance.
        viewModel = ViewModelProvider((context as FragmentActivity))[UsBeforeAfterTransactionViewModel::class.java]
    }

    /**
     * Refreshes only the four summary texts. The chart and transactions are left alone.
     */
    override fun onQuoteUpdated() {
        quoteProvider?.run {
            currentDetail()?.run {
                updateSummary(this.counter_id, NumberUtils2.parseLong(this.timestamp), this.market_high,
                        this.market_low, NumberUtils2.parseLong(this.market_amount), this.market_balance, quoteProvider!!.lastDoneFormat())
            }
        }
    }

    override fun updateSummary(
            counterId: String?,
            timestamp: Long,
            marketHigh: String?,
            marketLow: String?,
            marketAmount: Long?,
            marketBalance: String?,
            lastDoneDecimalFormat: DecimalFormat
    ) {
        // High and low use the provider's last-done decimal format, so they show the same
        // precision as the price.
        TextViewUtils.setText(tvHigh, NumberFormatUtils.format(marketHigh, lastDoneDecimalFormat))
        TextViewUtils.setText(tvLow, NumberFormatUtils.format(marketLow, lastDoneDecimalFormat))
        // A null amount becomes null here, and formatAmount then shows an empty text.
        TextViewUtils.setText(tvAmount, formatAmount(marketAmount?.toDouble(), counterId))
        TextViewUtils.setText(tvBalance, formatBalance(marketBalance))
    }

    /**
     * Runs the full refresh: summary, transaction request, previous-close publish, then chart
     * setup. Nothing happens when there is no provider or no current detail.
     */
    override fun onLoadMoreEnd() {
        quoteProvider?.run {
            currentDetail()?.run {
                updateSummary(this.counter_id, NumberUtils2.parseLong(this.market_timestamp), this.market_high,
                        this.market_low, NumberUtils2.parseLong(this.market_amount), this.market_balance, quoteProvider!!.lastDoneFormat())

                // The trade status is mapped through LandscapeUtil before it is passed to the
                // request.
                viewModel?.requestTransactions(this.counter_id, LandscapeUtil.mapTradeStatus(this.trade_status), -2, false, "")
                // The value is set only if the map already holds an entry for this counter.
                // Otherwise the safe call skips the assignment.
                viewModel?.preCloseMap?.get(this.counter_id)?.value = this.prev_close

                // This mapped detail is captured once. It feeds the chart setup and
                // getPretradeClose.
                val mDetail = QuoteDetailMapper.toStockDetail(this)
                // Apart from getPretradeClose, each getter reads quoteProvider.currentDetail() at
                // call time, so the chart sees later quote changes. Missing values fall back to
                // "", 0, or 1 for tpl.
                minuteChartView.setBaseSecurityInfoProvide(object : BaseSecurityInfoProvider {
                    override fun getSymbol(): String {
                        return ""
                    }

                    override fun getTags(): List<String> {
                        return arrayListOf()
                    }

                    override fun getStockName(): String {
                        return quoteProvider?.currentDetail()?.stock_name ?: ""
                    }

                    override fun getStockType(): Int {
                        return quoteProvider?.currentDetail()?.sub_status ?: 0
                    }

                    override fun getLastDone(): String {
                        return quoteProvider?.currentDetail()?.last_done ?: ""
                    }

                    override fun getPreClose(): String {
                        return quoteProvider?.currentDetail()?.prev_close ?: ""
                    }

                    override fun isDelayed(): Boolean {
                        return false
                    }

                    override fun getExchange(): String {
                        return quoteProvider?.currentDetail()?.exchange ?: ""
                    }

                    override fun getTradeStatus(): Int {
                        return quoteProvider?.currentDetail()?.trade_status ?: 0
                    }

                    override fun getTpl(): Int {
                        return quoteProvider?.currentDetail()?.tpl ?: 1
                    }

                    override fun getOpen(): String {
                        return quoteProvider?.currentDetail()?.open ?: ""
                    }

                    override fun getHigh(): String {
                        return quoteProvider?.currentDetail()?.high ?: ""
                    }

                    override fun getLow(): String {
                        return quoteProvider?.currentDetail()?.low ?: ""
                    }

                    override fun getPretradeClose(): String {
                        return mDetail?.pretrade_close ?: ""
                    }

                    override fun getTimeStamp(): Long {
                        // Returns 0 when there is no detail or no timestamp. Otherwise it parses
                        // the timestamp string.
                        quoteProvider?.currentDetail()?.timestamp ?: return 0L
                        return NumberUtils2.parseLong(quoteProvider?.currentDetail()?.timestamp)
                    }

                    override fun getCurrency(): String {
                        return ""
                    }

                    override fun getSubMarket(): String {
                        return quoteProvider?.currentDetail()?.sub_market ?: ""
                    }

                    override fun isSuspended(): Boolean {
                        return false
                    }

                })
                // The chart is set up with the provider's counter, the mapped detail, the trade
                // status captured at this call and the highlight listener below.
                minuteChartView.setup(
                        quoteProvider!!.counterId,
                        mDetail,
                        this.trade_status,
                        object : ChartHighlightListener {
                            override fun onKLineSelected(mKLineType: Int, entry: Quote2?, preEntry: Quote2?, entryIndex: Int) {
                            }

                            // Hides the detail popup when the chart's highlight ends.
                            override fun onHighlightHidden() {
                                minuteHighlightDetailView.visibility = View.GONE
                            }

                            // The popup's base price uses this@run, the detail captured when
                            // onLoadMoreEnd ran, not the latest one. getUsBeforeAfterPriceBase
                            // picks that base from its trade status, pretrade close and last done.
                            override fun onMinuteHighlighted(item: MinuteEntry?, cost: Float, entryIndex: Int) {
                                minuteHighlightDetailView.background = (DrawableUtils.getRoundRectDrawable(
                                        R.color.front_bg_color,
                                        floatArrayOf(8.dpFloat, 8.dpFloat, 8.dpFloat, 8.dpFloat, 8.dpFloat, 8.dpFloat, 8.dpFloat, 8.dpFloat)
                                ))
                                minuteHighlightDetailView.visibility = View.VISIBLE
                                val preClose = QuoteUtils.getUsBeforeAfterPriceBase(
                                        this@run.trade_status, this@run.pretrade_close, this@run.last_done
                                )
                                // The highlighted minute entry and cost are shown against that
                                // base, formatted with the provider's current last-done format.
                                minuteHighlightDetailView.showHighlightSimple(this@run.counter_id, item, preClose, cost,
                                        quoteProvider!!.lastDoneFormat())
                            }

                            override fun onDataEnd() {
                            }
                        },
                        3
                )
            }
        }
    }

}
