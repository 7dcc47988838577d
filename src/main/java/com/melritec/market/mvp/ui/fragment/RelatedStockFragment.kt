package com.melritec.market.mvp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import callback.RequestCallback
import com.melritec.android.libui.widget.DataEmptyView
import com.melritec.common.base.FBaseFragment
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.router.AppRoutes
import com.melritec.market.R
import com.melritec.market.api.MarketApi
import com.melritec.market.mvp.ui.widget.stockDetail.related.RelatedStockData

/**
 * The related-stocks tab of a stock: the stocks its watchers also watch (name, last price,
 * change); a tap opens that stock.
 */
class RelatedStockFragment : FBaseFragment<BasePresenter<*, *>>() {
    private lateinit var rows: LinearLayout

    companion object {
        fun newInstance(counterId: String): RelatedStockFragment = RelatedStockFragment().apply {
            arguments = Bundle().apply { putString("counterId", counterId) }
        }
    }

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        rows = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        return ScrollView(inflater.context).apply { addView(rows) }
    }

    override fun initViews() {
        MarketApi.INSTANCE.getRelatedStockInfo(arguments?.getString("counterId")).bindLifecycle(this)
            .enqueue(object : RequestCallback<RelatedStockData> {
                override fun onReqSuccess(result: RelatedStockData?) {
                    showStocks(result?.stocks.orEmpty())
                }
            })
    }

    private fun showStocks(stocks: List<RelatedStockData.Info>) {
        rows.removeAllViews()
        if (stocks.isEmpty()) {
            rows.addView(DataEmptyView(requireContext()).apply { setText(getString(R.string.common_no_data)) })
            return
        }
        for (stock in stocks) {
            rows.addView(TextView(requireContext()).apply {
                text = "${stock.stockName.orEmpty()}  ${stock.lastDone.orEmpty()}  ${stock.changeRate.orEmpty()}"
                setPadding(32, 24, 32, 24)
                setOnClickListener {
                    AppRoutes.instance.openStockDetail(0, arrayListOf(stock.counterId)).navigation()
                }
            })
        }
    }
}
