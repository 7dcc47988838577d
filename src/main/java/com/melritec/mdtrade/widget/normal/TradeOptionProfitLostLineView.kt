package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel

/**
 * The option order's profit/loss line under the form: the break-even point and the max profit and
 * loss of the order as entered. It steps aside while the trade keyboard is up.
 */
class TradeOptionProfitLostLineView(context: Context, attrs: AttributeSet?) : TradeOptionProfitLossBaseView(context, attrs) {

    private val lineText = TextView(context)

    init {
        addView(lineText)
    }

    override fun initViews() {
        refreshProfitLoss()
    }

    override fun bindViewModel(stockDealViewModel: StockDealViewModel?, lifecycleOwner: LifecycleOwner) {
        stockDealViewModel?.getOptionProfitLoss()?.observe(lifecycleOwner) { refreshProfitLoss() }
    }

    override fun refreshProfitLoss() {
        val data = stockDealViewModel?.getOptionProfitLoss()?.value
        lineText.text = data?.let { listOf(it.profitLossPointPointPart, it.showMaxProfitStr, it.showMaxLossStr).filterNotNull().joinToString("  ") }
    }

    fun onKeyboardVisibilityChanged(keyboardShown: Boolean) {
        visibility = if (keyboardShown) View.GONE else View.VISIBLE
    }
}
