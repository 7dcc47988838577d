package com.melritec.wealth.mvp.ui.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melritec.common.global.entity.CashBalance
import com.melritec.core.uitls.NumberFormatter
import com.melritec.core.uitls.NumberUtils2
import com.melritec.wealth.R
import com.melritec.wealth.mvp.model.entity.CashLabels
import com.melritec.wealth.mvp.ui.activity.CashLabelsContainerActivity
import com.melritec.wealth.service.wealthdata.WealthDataManager
import com.melritec.wealth.util.BlurTextHelper

/**
 * The cash overview's rows, one per currency: the cash, the withdrawable cash and the labelled
 * parts of that currency's cash (frozen, outstanding, IPO or fund requests); a label opens its
 * detail page.
 */
class CashBalanceAdapter(data: MutableList<CashBalance>?) :
    BaseQuickAdapter<CashBalance, BaseViewHolder>(R.layout.wealth_item_cash_balance, data) {

    private var cashLabels: List<CashLabels.CashLabel> = emptyList()

    /** The view shown while the list is empty (set once, after the first data). */
    @get:JvmName("getCashEmptyView")
    @set:JvmName("setCashEmptyView")
    var emptyView: View? = null
        set(value) {
            field = value
            if (value != null) setEmptyView(value)
        }

    fun setCashLabels(labels: List<CashLabels.CashLabel>?) {
        cashLabels = labels ?: emptyList()
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: CashBalance) {
        holder.setText(R.id.tv_currency, item.currency)
        BlurTextHelper.setBlurText(holder.getView(R.id.tv_balance),
            NumberFormatter.formatAmount(WealthDataManager.getInstance().getCashAmount(item)))
        BlurTextHelper.setBlurText(holder.getView(R.id.tv_withdraw_cash),
            context.getString(R.string.wealth_cash_withdrawable, NumberFormatter.formatAmount(item.withdraw_cash)))
        val labelsLayout = holder.getView<LinearLayout>(R.id.layout_labels)
        labelsLayout.removeAllViews()
        for (label in cashLabels) {
            if (label.currency != item.currency || NumberUtils2.toDouble(label.amount) == 0.0) continue
            val labelView = TextView(context)
            BlurTextHelper.setBlurText(labelView, label.label + " " + NumberFormatter.formatAmount(label.amount))
            labelView.setOnClickListener { CashLabelsContainerActivity.start(context, label.label, label.currency) }
            labelsLayout.addView(labelView)
        }
    }
}
