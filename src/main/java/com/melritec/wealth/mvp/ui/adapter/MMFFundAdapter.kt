package com.melritec.wealth.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melritec.wealth.R
import com.melritec.wealth.entity.MMFRecommend

/** The money-market funds offered on the fund page: name, currency and seven-day yield. */
class MMFFundAdapter(data: MutableList<MMFRecommend>?) : BaseQuickAdapter<MMFRecommend, BaseViewHolder>(R.layout.wealth_item_mmf_fund, data) {

    override fun convert(holder: BaseViewHolder, item: MMFRecommend) {
        holder.setText(R.id.tv_mmf_fund_name, item.name)
        holder.setText(R.id.tv_mmf_fund_currency, item.currency)
        holder.setText(R.id.tv_mmf_fund_rate, item.seven_days_rate)
    }
}
