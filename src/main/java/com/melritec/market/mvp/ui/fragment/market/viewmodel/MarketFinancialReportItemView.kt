/*
 * Shows one market row for a financial-report entry: stock name, code, market tag, price, change
 * rate, a pre/after-market label, and the report's title and date. refresh() is the single render
 * path. It fills the views from the quote in financialReportData, then overwrites price and rate
 * with the live Stock from QuoteDataCenter when one exists, and finally applies the trade-stopped
 * state. A lifecycle-bound event carrying a set of counter ids triggers refresh() whenever the set
 * contains this row's counter id.
 */
package com.melritec.market.mvp.ui.fragment.market.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.melritec.common.global.entity.Stock
import com.melritec.common.kotlin.extends_.safeToDouble
import com.melritec.common.kotlin.extends_.safeToInt
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.utils.CommonUtils
import com.melritec.market.R
import com.melritec.market.mvp.ui.fragment.market.entity.MarketFinancialReportItem
import textstyle.ViewTextHelper
import java.util.HashSet
import skin.support.constraint.SkinCompatConstraintLayout

@SuppressLint("NonConstantResourceId")
class MarketFinancialReportItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SkinCompatConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Children are looked up on first access, so the layout holding these ids must already be
     * inflated into this view before refresh() runs.
     */
    private val nameTvLazy = lazy {
        findViewById<TextView>(R.id.tv_name)
    }
    private val typeIvLazy = lazy {
        findViewById<TextView>(R.id.market_iv_market_item_type)
    }

    private val counterIdTvLazy = lazy {
        findViewById<TextView>(R.id.market_tv_market_item_counter_id)
    }
    private val priceTvLazy = lazy {
        findViewById<TextView>(R.id.tv_price)
    }

    private val rateTvLazy = lazy {
        findViewById<TextView>(R.id.tv_change)
    }

    private val preAfterStatusTvLazy = lazy {
        findViewById<TextView>(R.id.market_tv_market_item_pre_after)
    }

    private val tvFinancialTitleLazy = lazy {
        findViewById<TextView>(R.id.tv_financial_title)
    }

    private val tvFinancialDecLazy = lazy {
        findViewById<TextView>(R.id.tv_financial_dec)
    }

    private val counterIdTv: TextView by counterIdTvLazy
    private val nameTv: TextView by nameTvLazy
    private val typeIv: TextView by typeIvLazy
    private val preAfterStatusTv: TextView by preAfterStatusTvLazy
    private val priceTv: TextView by priceTvLazy
    private val rateTv: TextView by rateTvLazy
    private val tvFinancialTitle: TextView by tvFinancialTitleLazy
    private val tvFinancialDec: TextView by tvFinancialDecLazy


    /**
     * Resolved once per view through the router; every price and rate colour in this row comes
     * from it.
     */
    private val accountService: AccountService =
        AppRoutes.instance.openAccountService().build().navigation() as AccountService

    /**
     * Set by the host before calling refresh(); refresh() reads it on each pass and does not
     * redraw on its own when it changes.
     */
    var financialReportData: MarketFinancialReportItem? = null


    /**
     * The row's own click is forwarded here, with this view as the argument, so replacing the
     * listener needs no re-registration.
     */
    var clickListener: OnClickListener? = null

    var refreshFlagByScreen: String = ""

    var redUp: Boolean = false

    init {
        setOnClickListener {
            clickListener?.onClick(this)
        }
        // Refresh when the quote of the shown counter has been updated
        CommonUtils.observeEvent(
            context as LifecycleOwner,
            "market_financial_report_stock_update",
            HashSet::class.java
        )
        { it ->
            if (it.contains(financialReportData?.quote?.counter_id)) {
                refresh()
            }
        }
        // This is the starting value until the row's host sets `redUp`.
        redUp = accountService.isRemoteAccount()

    }

    /**
     * A null price shows the placeholder and keeps the current colour, which refresh() has already
     * reset to the accent colour. Otherwise the sign of change picks the colour: 0.0 gives the
     * accent colour, positive gives getDefaultColor() and negative gives getTextColor(). For
     * example, "-1.2" takes the negative branch.
     */
    private fun updatePrice(lastPrice: String?, change: String?) {
        if (lastPrice == null) {
            priceTv.setText(R.string.common_text_placeholder)
            return
        }

        val changeValue = change.safeToDouble()

        if (changeValue == 0.0) {
            priceTv.setTextColor(accountService.getAccentColor())
        } else {

            val upColor = accountService.getDefaultColor()
            val downColor = accountService.getTextColor()
            priceTv.setTextColor(if (changeValue > 0) upColor else downColor)

        }
        priceTv.text = lastPrice
    }

    /**
     * These fields are written even when they are null, which clears the text.
     */
    private fun updateFinancialText() {
        tvFinancialTitle.text = financialReportData?.act_desc
        tvFinancialDec.text = financialReportData?.date_str
    }

    /**
     * refresh() passes "" when there is no counter id, so a missing or empty code falls through to
     * the placeholder.
     */
    private fun setCode(code: String?) {
        if (!TextUtils.isEmpty(code)) {
            counterIdTv.text = code
        } else {
            counterIdTv.setText(R.string.common_text_placeholder)
        }
    }

    /**
     * This runs after the last-done price has been drawn. For markets with pre/post sessions and a
     * non-empty market_price, it replaces the price and rate with market_price and its change from
     * the reference price that QuoteUtils picks from trade_status, pretrade_close and last_done.
     * In every other case it only hides the label.
     */
    private fun setMarketPrice(stockModel: Stock) {

        val market = stockModel.market
        val price = stockModel.market_price
        val tradeStatus = stockModel.trade_status
        if (QuoteUtils.hasPrePostMarket(market) && !TextUtils.isEmpty(price)) {
            val lastPrice = QuoteUtils.getReferencePrice(stockModel.trade_status, stockModel.pretrade_close, stockModel.last_done)
            val change = QuoteUtils.calcChangeRate(lastPrice, price)
            updatePrice(price, change.toString())
            setRate(change.toString())
            preAfterStatusTv.visibility = View.VISIBLE
            // The label stays visible only while trade_status is pre-market or after-market; a
            // session-capable market in any other status hides it again.
            when {
                QuoteUtils.isPreMarket(tradeStatus) -> {
                    preAfterStatusTv.setText(R.string.market_list_trade_status_pre)
                }
                QuoteUtils.isAfterMarket(tradeStatus) -> {
                    preAfterStatusTv.setText(R.string.market_list_trade_status_after)
                }
                else -> {
                    preAfterStatusTv.visibility = View.GONE
                }
            }
        } else {
            preAfterStatusTv.visibility = View.GONE
        }
    }

    /**
     * This uses the same colour rule as updatePrice(); the text is the parsed value passed through
     * formatChangeRate, not the raw string.
     */
    private fun setRate(change: String?) {
        if (change == null) {
            rateTv.setText(R.string.common_text_placeholder)
            return
        }
        val changeValue = change.safeToDouble()
        if (changeValue == 0.0) {
            rateTv.setTextColor(accountService.getAccentColor())
        } else {
            val upColor = accountService.getDefaultColor()
            val downColor = accountService.getTextColor()
            rateTv.setTextColor(if (changeValue > 0) upColor else downColor)

        }
        rateTv.text = QuoteUtils.formatChangeRate(changeValue)
    }

    fun refresh() {
        // Colours are reset first, so placeholder branches never keep an up or down colour left
        // over from an earlier refresh.
        val validColor = accountService.getAccentColor()
        priceTv.setTextColor(validColor)
        rateTv.setTextColor(validColor)
        ViewTextHelper.applyTextStyle(nameTv)
        ViewTextHelper.applyTextStyle(counterIdTv)
        ViewTextHelper.applyTextStyle(typeIv)

        // Without data, every quote view shows the placeholder and the method returns early. The
        // financial title and date are not touched on this path.
        if (financialReportData == null) {
            nameTv.setText(R.string.common_text_placeholder)
            counterIdTv.setText(R.string.common_text_placeholder)
            typeIv.setTextColor(ContextCompat.getColor(context, R.color.text_color_2))
            typeIv.setText(R.string.common_text_placeholder)
            priceTv.setText(R.string.common_text_placeholder)
            rateTv.setText(R.string.common_text_placeholder)
            preAfterStatusTv.visibility = View.GONE
            return
        }

        val quoteItem = financialReportData?.quote
        val name = quoteItem?.name

        if (!TextUtils.isEmpty(name)) {
            nameTv.text = name
        } else {
            nameTv.setText(R.string.common_text_placeholder)
        }
        // counter_id is converted to a display code before it is shown.
        setCode(quoteItem?.counter_id?.let { QuoteUtils.getCodeFromCounterId(it) } ?: "")
        QuoteUtils.setMarketTag(typeIv, quoteItem?.market)
        updatePrice(quoteItem?.last_done, quoteItem?.change)
        setRate(quoteItem?.change)

        //数据赋值覆盖
        val stockItem = QuoteDataCenter.getInstance().getStock(financialReportData?.quote?.counter_id)
        // Live data takes precedence over the quote's snapshot. The quote's market is written onto
        // the stock so that setMarketPrice() can check pre/post-market support.
        if (stockItem != null) {
            stockItem.market = quoteItem?.market
            // The live change is computed from prev_close and last_done rather than taken from the
            // quote's change field.
            val change = QuoteUtils.calcChangeRate(stockItem.prev_close, stockItem.last_done).toString()
            updatePrice(stockItem.last_done, change)
            setRate(change)
            setMarketPrice(stockItem)
        }

        val tradeStatus = quoteItem?.trade_status.safeToInt()
        // This runs last among the quote steps, so a stopped trade replaces any rate drawn above
        // with the stop text in the accent colour.
        if (QuoteUtils.isTradeStopped(tradeStatus)) {
            rateTv.setTextColor(accountService.getAccentColor())
            rateTv.setText(R.string.common_trade_status_hk_stop)
        }
        updateFinancialText()
    }
}
