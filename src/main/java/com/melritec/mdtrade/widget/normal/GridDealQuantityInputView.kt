/*
 * Quantity input for a grid side that inflates its own layout. After enableGridMode, the operation
 * icon stays hidden even when the parent asks to show it, and the max-quantity tip check is
 * overridden to do nothing.
 */
package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.melritec.trade.R

class GridDealQuantityInputView(
    context: Context,
    attrs: AttributeSet?
) : DealQuantityInputView2(context, attrs) {

    override fun inflateView(context: Context?): View {
        // With attachToRoot true, the layout is added to this view and inflate returns this view.
        return LayoutInflater.from(context).inflate(R.layout.market_view_deal_input_qty3, this, true)
    }

    private var gridMode = false

    /** A grid side's quantity is per trigger: the position popup (share of the holding) is not offered. */
    fun enableGridMode() {
        gridMode = true
        ivDealOperation.visibility = View.GONE
    }

    override fun updateOperationVisibility(defaultShow: Boolean) {
        if (gridMode) ivDealOperation.visibility = View.GONE else super.updateOperationVisibility(defaultShow)
    }

    override fun checkMaxTip() {

    }

}
