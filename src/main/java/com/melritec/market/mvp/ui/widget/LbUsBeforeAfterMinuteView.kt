package com.melritec.market.mvp.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.melritec.common.global.entity.StockDetail
import com.melritec.market.mvp.ui.chart.ChartHighlightListener
import quote.detail.StockQuote

/**
 * The pre/after-hours minute line of a US counter. Plain stand-in: the line is drawn by the native
 * chart engine, which is not rebuilt (com.melritec.lib stand-ins draw nothing), so this view keeps
 * what it is set up with and draws nothing; no crosshair ever reaches its listener.
 */
class LbUsBeforeAfterMinuteView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var securityInfo: StockQuote? = null
        private set
    var counterId: String? = null
        private set
    var tradeStatus = 0
        private set
    private var listener: ChartHighlightListener? = null

    fun setBaseSecurityInfoProvide(provider: StockQuote) {
        securityInfo = provider
    }

    /** chartType: the minute chart's kind (3: the extended-hours line). */
    fun setup(counterId: String, detail: StockDetail?, tradeStatus: Int, listener: ChartHighlightListener, chartType: Int) {
        this.counterId = counterId
        this.tradeStatus = tradeStatus
        this.listener = listener
    }
}
