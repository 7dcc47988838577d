package com.melritec.market.mvp.ui.fragment.market.poxy

import android.content.Context
import android.widget.TextView
import callback.RequestCallback
import com.melritec.common.global.entity.FPageResult
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.router.AppRoutes
import com.melritec.core.network.NetworkRequest
import com.melritec.market.R
import com.melritec.market.api.MarketApi
import com.melritec.market.mvp.model.entity.QuoteChange
import com.melritec.market.mvvm.ui.baseview.BaseFeatureView

/**
 * The cross-market page's market moves: a title over the latest moves of the market set with
 * [setMarket], one row each (the stock, the kind of move, its time); a tap opens the stock.
 */
class GlobalPurchaseQuoteChangeView(context: Context?) : BaseFeatureView(context, null) {
    private var market: String? = null
    private var request: NetworkRequest<FPageResult<QuoteChange>>? = null

    init {
        orientation = VERTICAL
        addView(TextView(context).apply {
            textSize = 16f
            setText(R.string.market_global_purchase_quote_change_title)
            setPadding(16.dp, 12.dp, 16.dp, 4.dp)
        })
    }

    fun setMarket(market: String?) {
        this.market = market
    }

    override fun getModuleName(): String = "Market moves"

    override fun loadData() {
        cancelRequest()
        request = MarketApi.requests.getQuoteChangeList(market ?: "")
        request?.enqueue(object : RequestCallback<FPageResult<QuoteChange>> {
            override fun onReqSuccess(result: FPageResult<QuoteChange>?) {
                removeViews(1, childCount - 1)
                result?.list?.forEach { addView(changeRow(it)) }
            }

            override fun onReqFailed(errorCode: Int, errorMsg: String?) {
            }
        })
    }

    private fun changeRow(change: QuoteChange) = TextView(context).apply {
        text = listOfNotNull(change.name, change.type_name, change.time).joinToString("  ")
        setPadding(16.dp, 6.dp, 16.dp, 6.dp)
        setOnClickListener {
            change.counter_id?.let { id -> AppRoutes.instance.openStockDetail(0, arrayListOf(id)).navigate() }
        }
    }

    override fun cancelRequest() {
        request?.cancel()
    }
}
