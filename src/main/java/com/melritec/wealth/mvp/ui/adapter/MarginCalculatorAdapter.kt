package com.melritec.wealth.mvp.ui.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melritec.common.global.entity.StockHold
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.wealth.R

/**
 * The margin calculator's holdings: a tick for whether the holding is sold in the simulation,
 * its name, and the quantity to sell (tap to edit). Both states are the calculator's, read
 * through the getters by counter id.
 */
class MarginCalculatorAdapter(
    private val checkedGetter: (String) -> Boolean,
    private val quantityGetter: (String) -> String
) : BaseQuickAdapter<StockHold, BaseViewHolder>(R.layout.wealth_item_margin_calculator) {

    init {
        addChildClickViewIds(R.id.tv_quantity)
    }

    override fun convert(holder: BaseViewHolder, item: StockHold) {
        holder.getView<CheckBox>(R.id.cb_checked).isChecked = checkedGetter(item.counter_id)
        holder.setText(R.id.tv_name, item.name ?: item.counter_id)
        holder.setText(R.id.tv_code, QuoteUtils.getSymbol(item.counter_id))
        holder.setText(R.id.tv_quantity, quantityGetter(item.counter_id))
    }
}
