package com.melritec.market.mvvm.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.core.uitls.DensityUtils
import com.melritec.market.R
import com.melritec.market.mvvm.entity.SupplyChainCommonBean

/**
 * The rows of a supply-chain atlas: a company, or a group's name over its companies; each company
 * with its last price and change from the quote cache. While jumps are on, a tap on a company opens
 * it. The one caller passes -1 for [selectedPosition], of which the tree says no more.
 */
class SupplyAtlasGroupAdapter(data: List<SupplyChainCommonBean>?, private val selectedPosition: Int) :
    BaseQuickAdapter<SupplyChainCommonBean, BaseViewHolder>(R.layout.market_item_supply_atlas, data?.toMutableList()) {
    private var jumpEnabled = true

    fun setJumpEnabled(enabled: Boolean) {
        jumpEnabled = enabled
    }

    override fun convert(holder: BaseViewHolder, item: SupplyChainCommonBean) {
        val group = holder.getView<TextView>(R.id.tv_supply_group)
        group.text = item.name
        group.visibility = if (item.type == 1 || item.name.isNullOrEmpty()) View.GONE else View.VISIBLE
        val companies = holder.getView<LinearLayout>(R.id.ll_supply_companies)
        companies.removeAllViews()
        val entries = if (item.type == 1) listOf(item) else item.items.orEmpty()
        entries.forEach { companies.addView(companyRow(it)) }
    }

    private fun companyRow(company: SupplyChainCommonBean) = TextView(context).apply {
        val stock = QuoteDataCenter.getInstance().getStock(company.counter_id)
        val change = stock?.let { QuoteUtils.formatChangeRate(QuoteUtils.getChangeRate(it.prev_close, it.last_done)) }
        text = listOfNotNull(company.name ?: stock?.name, stock?.last_done, change).joinToString("  ")
        setPadding(0, DensityUtils.dp2px(4f), 0, DensityUtils.dp2px(4f))
        setOnClickListener {
            val id = company.counter_id
            if (jumpEnabled && !id.isNullOrEmpty()) AppRoutes.instance.openStockDetail(0, arrayListOf(id)).navigate()
        }
    }
}
