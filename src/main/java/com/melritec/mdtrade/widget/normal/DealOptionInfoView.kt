/*
 * Shows the title of an option contract in a deal form. The view stays GONE unless dealInterface
 * is available and the counter is an option. Its layout is inflated the first time an option is
 * shown, and the title is refreshed on init, on a stock change and on a stock refresh.
 */
package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.trade.R

class DealOptionInfoView constructor(context: Context, attrs: AttributeSet?) :
        DealStockBaseView(context, attrs) {

    private var titleView: TextView? = null
    /**
     * Guards inflateTitle so repeated refreshes never add a second copy of the layout as child
     * views.
     */
    private var titleInflated: Boolean = false

    override fun initViews() {
        refreshOptionInfo()
    }

    override fun onStockChanged(counterId: String?, stockName: String?, direction: String?) {
        super.onStockChanged(counterId, stockName, direction)
        refreshOptionInfo()
    }

    override fun onStockRefreshed() {
        refreshOptionInfo()
    }

    private fun refreshOptionInfo() {
        // Both checks go through dealInterface; the base class counterId is not used here.
        if (dealInterface.isUnavailable() || !QuoteUtils.isOptionStock(dealInterface.getCounterId())) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        inflateTitle()
        // The title is the deal info's stock name, left blank when the deal info is null.
        titleView?.text = dealInterface?.getDealInfo()?.stockName
    }

    // The layout is inflated lazily, only once an option is shown
    private fun inflateTitle() {
        if (titleInflated) return
        this.titleInflated = true
        LayoutInflater.from(context).inflate(R.layout.market_deal_option_info, this, true)
        titleView = findViewById(R.id.tv_deal_option_title)
    }
}
