package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.melritec.android.mdtrade.export.entity.DealFillOriginData
import com.melritec.trade.R

/**
 * The option order's Buy / Sell tabs: the selected one follows the order's side, and tapping the
 * other hands the side to the page as a fill (the page applies a fill's side to the order).
 */
class DealDirectionNewSwitchView(context: Context, attrs: AttributeSet?) : DealStockBaseView(context, attrs) {

    private val buyTab = TextView(context).apply { setText(R.string.trade_buy) }
    private val sellTab = TextView(context).apply { setText(R.string.trade_sell) }

    init {
        addView(buyTab)
        addView(sellTab)
        buyTab.setOnClickListener { selectSide(1) }
        sellTab.setOnClickListener { selectSide(2) }
    }

    override fun initViews() {
        refreshSide()
    }

    override fun onStockChanged(counterId: String?, stockName: String?, direction: String?) = refreshSide()

    private fun selectSide(side: Int) {
        if (dealInfoBean?.orderAction == side) return
        watcher?.onDealFill(DealFillOriginData(side.toString()))
        refreshSide()
    }

    private fun refreshSide() {
        val side = dealInfoBean?.orderAction ?: 1
        buyTab.isSelected = side == 1
        sellTab.isSelected = side == 2
    }
}
