package com.melritec.mdtrade.widget.deal

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.melritec.mdtrade.widget.normal.DealStockBaseView

/**
 * The position row of the order form (where the vendor turns it on): the quantity held of the
 * form's counter.
 */
class DealWareHouseView(context: Context, attrs: AttributeSet?) : DealStockBaseView(context, attrs) {

    private val holdText = TextView(context)

    init {
        addView(holdText)
    }

    override fun initViews() {
        holdText.text = stockDealViewModel?.getPositionType()?.value ?: ""
    }

    override fun onStockChanged(counterId: String?, stockName: String?, direction: String?) = initViews()
}
