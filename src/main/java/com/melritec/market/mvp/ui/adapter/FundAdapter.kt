package com.melritec.market.mvp.ui.adapter

import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melritec.android.libui.widget.DataEmptyView
import com.melritec.common.global.entity.Fund
import com.melritec.common.kotlin.extends_.safeToDouble
import com.melritec.market.R
import skin.support.content.res.SkinCompatResources

/**
 * The fund list's rows: name, code and the earning rate over the list's period (up/down coloured).
 * Descending shows the rows in the reverse of the order given.
 */
class FundAdapter(data: MutableList<Fund>, private val hostContext: Context?) :
    BaseQuickAdapter<Fund, BaseViewHolder>(R.layout.market_item_fund_list, data) {
    private var descending = false

    fun setDescending(descending: Boolean) {
        this.descending = descending
        notifyDataSetChanged()
    }

    fun setEmptyView(view: DataEmptyView?) {
        view?.let { super.setEmptyView(it) }
    }

    override fun getItem(position: Int): Fund =
        super.getItem(if (descending) data.size - 1 - position else position)

    override fun convert(holder: BaseViewHolder, item: Fund) {
        holder.setText(R.id.tv_fund_name, item.name)
        holder.setText(R.id.tv_fund_code, item.counter_id?.substringAfterLast('/'))
        val rate = holder.getView<TextView>(R.id.tv_fund_rate)
        if (item.earning_rate.isNullOrEmpty()) {
            rate.setText(R.string.common_text_placeholder)
            return
        }
        val value = item.earning_rate.safeToDouble()
        rate.text = String.format("%+.2f%%", value * 100)
        rate.setTextColor(SkinCompatResources.getColor(hostContext ?: holder.itemView.context,
            if (value >= 0) R.color.market_fund_rate_up else R.color.market_fund_rate_down))
    }
}
