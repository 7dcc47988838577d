package com.melritec.market.mvp.ui.widget.stockDetail.business

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import callback.RequestCallback
import com.ll.chart.compat.ChartFormatter
import com.melritec.core.network.NetworkRequest
import com.melritec.core.uitls.NumberUtils2
import com.melritec.market.R
import com.melritec.market.api.MarketApi2
import com.melritec.market.mvp.model.entity.StockMainBusinesses
import com.melritec.market.mvp.model.entity.StockMainBusinessesOuterModel
import unnamed.visible

/**
 * One section of the business card (StockDetailBusinessView): loadData asks the server for the
 * counter's answer and shows a row for each line of it; with none (a failure or an empty answer)
 * the section hides itself and tells the card through the gone listener, which then recomputes its
 * title, divider and visibility.
 */
abstract class StockBusinessSectionView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var goneListener: (() -> Unit)? = null
    private val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        addView(rows)
    }

    fun setGoneListener(listener: () -> Unit) {
        goneListener = listener
    }

    protected abstract fun request(counterId: String): NetworkRequest<out Any>

    /** The rows of the answer. */
    protected abstract fun lines(result: Any): List<String>

    fun loadData(counterId: String, owner: LifecycleOwner?) {
        @Suppress("UNCHECKED_CAST")
        (request(counterId) as NetworkRequest<Any>).bindLifecycle(owner).enqueue(object : RequestCallback<Any> {
            override fun onReqSuccess(result: Any?) {
                val lines = result?.let { lines(it) }.orEmpty()
                if (lines.isEmpty()) {
                    hide()
                    return
                }
                rows.removeAllViews()
                lines.forEach { line -> rows.addView(TextView(context).apply { text = line }) }
            }

            override fun onReqFailed(code: Int, message: String?) {
                hide()
            }
        })
    }

    private fun hide() {
        visible(false)
        goneListener?.invoke()
    }

    /** An amount with its unit (e.g. 341.50B) and the currency. */
    protected fun amount(value: Double, currency: String?) = "${ChartFormatter.formatAmount(value, true)} ${currency.orEmpty()}".trim()
}

/** The deep-data section: the counter's main-business history (GET /v1/stock-info/business-historical), a report's revenue a row. */
class StockBusinessHistoryView(context: Context, attrs: AttributeSet?) : StockBusinessSectionView(context, attrs) {
    override fun request(counterId: String) = MarketApi2.INSTANCE.getBusinessHistorical(counterId)

    override fun lines(result: Any) = (result as StockMainBusinessesOuterModel).reports.orEmpty().map { report ->
        context.getString(R.string.market_stock_business_revenue, report.period,
            amount(report.segments.orEmpty().sumOf { NumberUtils2.parseDouble(it.revenue) }, report.currency))
    }
}

/** The segment section: the counter's revenue by business (GET /v1/stock-info/business), a segment a row. */
class StockBusinessSegmentView(context: Context, attrs: AttributeSet?) : StockBusinessSectionView(context, attrs) {
    override fun request(counterId: String) = MarketApi2.INSTANCE.getMainBusinesses(counterId)

    override fun lines(result: Any) = (result as StockMainBusinesses).let { report ->
        report.segments.orEmpty().map { "${it.name}  ${amount(NumberUtils2.parseDouble(it.revenue), report.currency)}" }
    }
}
