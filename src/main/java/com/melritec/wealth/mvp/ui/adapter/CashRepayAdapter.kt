package com.melritec.wealth.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melritec.common.global.entity.CashBalance
import com.melritec.common.router.AppRoutes
import com.melritec.core.uitls.NumberFormatter
import com.melritec.core.uitls.NumberUtils2
import com.melritec.wealth.R
import com.melritec.wealth.mvp.model.entity.CurrencySupportInfo
import com.melritec.wealth.mvp.model.entity.MMFFrozen
import com.melritec.wealth.util.BlurTextHelper

/**
 * The cash overview's repay rows: each currency with a financing amount, the money-market fund
 * value frozen in it, and a convert link where the exchange converts into that currency (with the
 * conversions already sent into it).
 */
class CashRepayAdapter(data: MutableList<CashBalance>?) :
    BaseQuickAdapter<CashBalance, BaseViewHolder>(R.layout.wealth_item_cash_repay, data) {

    private var mmfFrozen: List<MMFFrozen> = emptyList()
    private var supportList: List<CurrencySupportInfo> = emptyList()
    private var convertCounts: Map<String, Int> = emptyMap()

    fun setMMFFrozenList(list: List<MMFFrozen>?) {
        mmfFrozen = list ?: emptyList()
        notifyDataSetChanged()
    }

    fun setLbCurrencySupportList(list: List<CurrencySupportInfo>) {
        supportList = list
        notifyDataSetChanged()
    }

    fun setConvertCounts(counts: Map<String, Int>) {
        convertCounts = counts
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: CashBalance) {
        holder.setText(R.id.tv_currency, item.currency)
        BlurTextHelper.setBlurText(holder.getView(R.id.tv_financing_amount),
            context.getString(R.string.wealth_cash_repay_amount, NumberFormatter.formatAmount(item.financing_amount)))
        val frozen = mmfFrozen.firstOrNull { it.currency == item.currency && NumberUtils2.toDouble(it.amount) != 0.0 }
        holder.setGone(R.id.tv_mmf_frozen, frozen == null)
        if (frozen != null) {
            BlurTextHelper.setBlurText(holder.getView(R.id.tv_mmf_frozen),
                context.getString(R.string.wealth_cash_mmf_frozen, NumberFormatter.formatAmount(frozen.amount)))
        }
        val convertible = supportList.any { it.to_currency == item.currency }
        holder.setGone(R.id.tv_convert, !convertible)
        val count = convertCounts[item.currency] ?: 0
        holder.setText(R.id.tv_convert, if (count > 0) {
            context.getString(R.string.wealth_cash_convert_in_progress, count)
        } else {
            context.getString(R.string.wealth_cash_convert_to_repay)
        })
        holder.getView<android.view.View>(R.id.tv_convert).setOnClickListener {
            AppRoutes.instance.openCurrencyExchange().navigate(context)
        }
    }
}
