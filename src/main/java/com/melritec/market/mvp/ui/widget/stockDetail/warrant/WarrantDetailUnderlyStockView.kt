/*
 * Shows a warrant's underlying stock: name, last price, change with percent, and quote time,
 * coloured by direction. onWarrantDetail hides the view when there is no underlying id. Otherwise
 * it subscribes stockSubscriber to QuoteDataCenter for that id under the view's lifecycle owner.
 * Each full StockDetail update replaces stockDetail3 and redraws. Pushed QuoteDetail packets
 * accepted by accept patch last price, trade status and timestamp into that snapshot. A click
 * opens the stock detail page for the underlying id.
 */
package com.melritec.market.mvp.ui.widget.stockDetail.warrant

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.melritec.android.mdmarket.export.util.DateTimeUtils
import com.melritec.common.global.entity.StockDetail
import com.melritec.common.kotlin.extends_.bindView
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.quoteCenter.entity.WarrantDetail
import com.melritec.common.quoteCenter.subcribe.QuoteSubscriber
import com.melritec.common.quoteCenter.subcribe.StockSubscriber
import com.melritec.common.router.AppRoutes
import com.melritec.core.uitls.NumberFormatUtils
import com.melritec.core.uitls.NumberUtils
import com.melritec.core.uitls.NumberUtils2
import com.melritec.core.uitls.TextViewUtils
import com.melritec.market.R
import com.melritec.market.mvp.ui.widget.stockDetail.BaseStockDetailView
import com.melritec.market.mvp.ui.widget.stockDetail.base.StockDetailModule
import androidx.lifecycle.LifecycleOwner
import lb.push.quote.gateway.OSLQuoteDetail
import java.text.DecimalFormat

/**
 * 轮证正股行情
 */
class WarrantDetailUnderlyStockView @kotlin.jvm.JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        BaseStockDetailView(context, attrs), View.OnClickListener,
        QuoteSubscriber<OSLQuoteDetail.QuoteDetail?> {
    /**
     * Set by onWarrantDetail and read by onClick; while empty, clicks are ignored.
     */
    private var underlyingCounterId: String? = null
    private val tvUnderlyingTime by bindView<TextView>(R.id.tv_warrant_detail_underlying_time)
    private val tvUnderlyingStockName by bindView<TextView>(R.id.tv_warrant_detail_underlying_stock_name)
    private val tvUnderlyingStockPrice by bindView<TextView>(R.id.tv_warrant_detail_underlying_stock_price)
    private val tvUnderlyingStockPricePercent by bindView<TextView>(R.id.tv_warrant_detail_underlying_stock_price_percent)
    /**
     * The latest underlying snapshot. It is null until the first onStockDetailUpdate, and both
     * update paths check for that.
     */
    private var stockDetail3: StockDetail? = null
    /**
     * Errors are swallowed, and every successful update replaces the whole snapshot before
     * redrawing.
     */
    private val stockSubscriber: StockSubscriber = object : StockSubscriber {
        override fun getSubscriberContext(): Context? {
            return context
        }

        override fun onError(failMessage: String, failCode: Int) {}
        override fun onStockDetailUpdate(stockDetail: StockDetail) {
            stockDetail3 = stockDetail
            updateViews()
        }
    }

    override fun onSubscribe() {}
    /**
     * Only packets with command code 102 are accepted by this subscriber.
     */
    override fun accept(cmdCode: Int): Boolean {
        return cmdCode == 102
    }

    /**
     * Push packets only patch an existing snapshot; they are dropped until a full detail has
     * arrived.
     */
    override fun onReceiveData(data: OSLQuoteDetail.QuoteDetail?) {
        if (stockDetail3 == null || data == null) {
            return
        }
        // The snapshot is patched and redrawn only when the pushed last price differs. A packet
        // that changes only status or time is ignored.
        if (!TextUtils.equals(data.getLastDone(), stockDetail3?.last_done)) {
            if (!TextUtils.isEmpty(data.getLastDone())) {
                stockDetail3?.last_done = data.getLastDone()
            }
            // A zero trade status or timestamp is treated as absent and does not overwrite the
            // stored value.
            if (data.getTradeStatus() != 0) {
                stockDetail3?.trade_status = data.getTradeStatus()
            }
            if (data.getTimestamp() != 0L) {
                stockDetail3?.timestamp = "${data.getTimestamp()}"
            }
            updateViews()
        }
    }

    override fun onUnSubscribe() {}

    override fun getLifecycleOwner(): LifecycleOwner? = super<BaseStockDetailView>.getLifecycleOwner()

    override fun onCounterIdChanged(counterId: String) {}

    /**
     * A null detail changes nothing. An empty underlying id hides the view without subscribing.
     */
    override fun onWarrantDetail(warrantDetail: WarrantDetail?) {
        if (warrantDetail == null) {
            return
        }
        if (TextUtils.isEmpty(warrantDetail.underlying_counter_id)) {
            visibility = GONE
            return
        }
        underlyingCounterId = warrantDetail.underlying_counter_id
        QuoteDataCenter.instance().subscribe(underlyingCounterId, this.lifecycleOwner, stockSubscriber)
    }

    override fun onDestroy() {}

    /**
     * Opens the detail screen with a one-element list and index 0, so the underlying is the page
     * shown.
     */
    override fun onClick(v: View?) {
        if (TextUtils.isEmpty(underlyingCounterId)) {
            return
        }
        val counterIds = ArrayList<String>()
        underlyingCounterId?.let { counterIds.add(it) }
        AppRoutes.instance.openStockDetail(0, counterIds).navigate().start()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.market_layout_warrant_underly_stock, this, true)
        setOrientation(VERTICAL)
        setGravity(Gravity.CENTER_VERTICAL)
        setOnClickListener(this)
        setBackgroundResource(R.color.front_bg_color_1)
    }

    /**
     * Redraws every field from stockDetail3. When last price or previous close is missing, both
     * price views show the placeholder in the flat colour and the method stops there.
     */
    private fun updateViews() {
        if (stockDetail3 == null) {
            return
        }
        // The stored timestamp is taken as seconds and scaled to milliseconds; for example, 60
        // becomes 60000. It is formatted as HH:mm:ss for the market code of the counter id.
        val timestamp = NumberUtils2.toLongOrZero(stockDetail3?.timestamp) * 1000L
        val time = DateTimeUtils.formatDateWithPattern(timestamp, QuoteUtils.getMarketCode(stockDetail3?.counter_id), "HH:mm:ss", true)
        tvUnderlyingTime.text = time
        tvUnderlyingStockName.text = stockDetail3?.stock_name
        val lastDone = stockDetail3?.last_done
        val prevClose = stockDetail3?.prev_close
        if (TextUtils.isEmpty(lastDone) || TextUtils.isEmpty(prevClose)) {
            val flatColor: Int = StockDetailModule.getFlatColor()
            tvUnderlyingStockPrice.setTextColor(flatColor)
            tvUnderlyingStockPricePercent.setTextColor(flatColor)
            TextViewUtils.setTextValue(tvUnderlyingStockPrice, context.getString(R.string.common_text_placeholder))
            TextViewUtils.setTextValue(tvUnderlyingStockPricePercent, context.getString(R.string.common_text_placeholder))
            return
        }
        // The formatter used for the change value is built from the normalised last-price text.
        val decimalFormat: DecimalFormat = NumberFormatUtils.decimalFormat(QuoteUtils.normalizeNumber("${stockDetail3?.last_done}"))
        // The sign of the change picks the colour: above zero uses the rise colour, exactly zero
        // the flat colour, and anything else the fall colour.
        val change: Double = NumberUtils.getChangeValue("$lastDone", "$prevClose")
        if (change > 0) {
            val risingColor: Int = StockDetailModule.getRiseColor()
            tvUnderlyingStockPricePercent.setTextColor(risingColor)
            tvUnderlyingStockPrice.setTextColor(risingColor)
        } else if (change == 0.0) {
            val flatColor: Int = StockDetailModule.getFlatColor()
            tvUnderlyingStockPricePercent.setTextColor(flatColor)
            tvUnderlyingStockPrice.setTextColor(flatColor)
        } else {
            val fallingColor: Int = StockDetailModule.getFallColor()
            tvUnderlyingStockPricePercent.setTextColor(fallingColor)
            tvUnderlyingStockPrice.setTextColor(fallingColor)
        }
        TextViewUtils.setTextValue(tvUnderlyingStockPrice, lastDone)
        // The percent is computed from the change and the previous close, and shown in brackets
        // after the formatted change.
        TextViewUtils.setTextValue(
                tvUnderlyingStockPricePercent,
                (QuoteUtils.formatChange(change, decimalFormat) + " (" + QuoteUtils
                        .formatPercent(NumberUtils.getChangeRatio("$change", "$prevClose")) + ")")
        )
    }

}
