package com.melritec.market.mvp.ui.widget

import android.content.Context
import android.util.AttributeSet
import callback.RequestCallback
import com.ll.chart.compat.ChartFormatter
import com.melritec.core.uitls.NumberUtils2
import com.melritec.market.api.MarketApi2
import com.melritec.market.mvp.model.entity.ReportModel
import com.melritec.market.mvp.ui.widget.stockDetail.BaseStockDetailView
import org.json.JSONObject
import unnamed.visible

/**
 * Detail module "StockFinancialReportView" (the finance tab's latest report; StockDetailModuleManager):
 * the cash-flow card (FinancialReportView) with the counter's latest report
 * (GET /stock-info/latest-financial-report); hidden while the counter has none.
 */
class StockFinancialReportView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) {
    private val card = FinancialReportView(context)

    init {
        visibility = GONE
        addView(card, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    override fun setCounterId(counterId: String?) {
        if (counterId.isNullOrEmpty()) return
        MarketApi2.INSTANCE.getLatestFinancialReport(counterId).bindLifecycle(lifecycleOwner).enqueue(object : RequestCallback<ReportModel> {
            override fun onReqSuccess(result: ReportModel?) {
                if (result?.period == null) return
                val figures = JSONObject()
                mapOf("operating_cash" to result.operating_cash, "investing_cash" to result.investing_cash,
                    "financing_cash" to result.financing_cash).forEach { (type, value) ->
                    figures.put(type, "${ChartFormatter.formatAmount(NumberUtils2.parseDouble(value), true)} ${result.currency.orEmpty()}".trim())
                }
                card.updateChartData(result.period, figures.toString())
                visible(true)
            }

            override fun onReqFailed(code: Int, message: String?) {
                visible(false)
            }
        })
    }
}
