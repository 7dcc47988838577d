package com.melritec.wealth.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melritec.common.dataCenter.utils.AmountFormatUtils
import com.melritec.wealth.R
import com.melritec.wealth.mvp.model.entity.UsedFinance

/** The financing panel's rows: the financing used in each currency. */
class WealthUsedFinanceAdapter(data: MutableList<UsedFinance>?) :
    BaseQuickAdapter<UsedFinance, BaseViewHolder>(R.layout.wealth_item_used_finance, data) {

    override fun convert(holder: BaseViewHolder, item: UsedFinance) {
        holder.setText(R.id.tv_currency, item.currency ?: "")
        holder.setText(R.id.tv_amount, AmountFormatUtils.formatAmountText(item.amount))
    }
}
