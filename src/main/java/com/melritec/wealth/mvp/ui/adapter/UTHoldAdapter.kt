package com.melritec.wealth.mvp.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melritec.common.global.entity.WUTHold
import com.melritec.common.utils.AmountFormatter
import com.melritec.core.uitls.NumberUtils2
import com.melritec.wealth.R
import com.melritec.wealth.util.BlurTextHelper
import com.melritec.wealth.util.ColumnWidthHelper

/**
 * Fund holdings rows: name (and currency on the holdings page), value (and units when the tenant
 * shows quantities) and the income column the page's header names.
 */
class UTHoldAdapter(data: List<WUTHold?>?, private val isAssetPage: Boolean) :
    BaseQuickAdapter<WUTHold?, BaseViewHolder>(R.layout.wealth_item_ut_hold, data?.let { it as? MutableList<WUTHold?> ?: it.toMutableList() }) {

    private var holdQuantity = false
    private var incomeEnabled = false
    private var newIncomeEnabled = false
    private var totalWidth = 0

    /** The view shown while the list is empty (set once). */
    @get:JvmName("getUtEmptyView")
    @set:JvmName("setUtEmptyView")
    var emptyView: View? = null
        set(value) {
            field = value
            if (value != null) setEmptyView(value)
        }

    fun setIncomeStatus(holdQuantity: Boolean, incomeEnabled: Boolean, newIncomeEnabled: Boolean, totalWidth: Int) {
        this.holdQuantity = holdQuantity
        this.incomeEnabled = incomeEnabled
        this.newIncomeEnabled = newIncomeEnabled
        this.totalWidth = totalWidth
        notifyDataSetChanged()
    }

    /** The row tap listener under the older adapter library's property name. */
    var onItemClickListener: OnItemClickListener?
        @JvmName("itemClickListener") get() = getOnItemClickListener()
        @JvmName("putItemClickListener") set(value) = setOnItemClickListener(value)

    /** Shows [holds] in place of the rows (a section of the holdings distribution list). */
    @JvmName("setNewHolds")
    fun setNewData(holds: List<WUTHold?>?) = setNewInstance(holds?.toMutableList())

    override fun convert(holder: BaseViewHolder, item: WUTHold?) {
        item ?: return
        holder.setText(R.id.tv_ut_name, item.name)
        holder.setText(R.id.tv_ut_currency, item.currency)
        holder.setGone(R.id.tv_ut_currency, !isAssetPage)
        BlurTextHelper.setBlurText(holder.getView(R.id.tv_ut_value), AmountFormatter.formatTotal(item.amount))
        BlurTextHelper.setBlurText(holder.getView(R.id.tv_ut_units), item.holding_units)
        holder.setGone(R.id.tv_ut_units, !holdQuantity)
        val showIncome = incomeEnabled || newIncomeEnabled
        holder.setGone(R.id.tv_ut_income, !showIncome)
        if (showIncome) {
            // The latest income stands in the column alone when the position income is off.
            val income = if (incomeEnabled) item.holding_profit else item.latest_profit
            BlurTextHelper.applyIncome(holder.getView(R.id.tv_ut_income), NumberUtils2.toDouble(income))
        }
        if (totalWidth > 0) {
            val column = ColumnWidthHelper.splitWidth(totalWidth, ColumnWidthHelper.defaultWeight,
                ColumnWidthHelper.columnWeight(false)).second.toInt()
            ColumnWidthHelper.setWidth(totalWidth - column * (if (showIncome) 2 else 1), holder.getView(R.id.layout_ut_name))
            ColumnWidthHelper.setWidth(column, holder.getView(R.id.layout_ut_value), holder.getView(R.id.tv_ut_income))
        }
    }
}
