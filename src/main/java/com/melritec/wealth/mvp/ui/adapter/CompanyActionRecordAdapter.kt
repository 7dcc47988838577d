/*
 * Binds history rows of company-action applications, showing the stock name, fee, type badge,
 * applied and distributed quantities, update time and a status text colored by state. Colors go
 * through SkinCompatResources, so they follow the active skin, and strings come from the
 * application context.
 */
package com.melritec.wealth.mvp.ui.adapter

import android.view.View
import android.widget.TextView
import appcontext.AppContextHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melritec.core.uitls.DateUtils
import com.melritec.wealth.R
import com.melritec.wealth.mvp.model.entity.CompanyAction
import skin.support.content.res.SkinCompatResources

class CompanyActionRecordAdapter(data: MutableList<CompanyAction>?)
    : BaseQuickAdapter<CompanyAction, BaseViewHolder>(R.layout.wealth_item_comany_action_record_adapter, data) {

    /**
     * Resolves the color for the currently applied skin rather than reading the raw resource.
     */
    fun getColor(res: Int): Int {
        return SkinCompatResources.getColor(AppContextHolder.get(), res)
    }

    fun getString(res: Int): String {
        return AppContextHolder.get().getString(res)
    }

    override fun convert(helper: BaseViewHolder, item: CompanyAction) {
        val tvStockName: TextView = helper.getView(R.id.tv_stock_name)
        val tvType: TextView = helper.getView(R.id.tv_type)
        val tvCost: TextView = helper.getView(R.id.tv_cost)
        val tvApplyAmount: TextView = helper.getView(R.id.tv_apply_amount)
        val tvPayloadAmount: TextView = helper.getView(R.id.tv_payload_amount)
        val tvApplyTime: TextView = helper.getView(R.id.tv_apply_time)
        val tvStatus: TextView = helper.getView(R.id.tv_status)
        tvStockName.text = String.format("%s(%s)", item.counter_name, item.counter_code)
        // The fee is shown only when both parts are present, with the amount first, for example
        // "12.5" and "HKD" give "12.5 HKD"; otherwise the text is cleared.
        if (item.fee_amount.isNullOrEmpty() || item.currency.isNullOrEmpty()) {
            tvCost.text = ""
        } else {
            tvCost.text = "${item.fee_amount} ${item.currency}"
        }
        // RIGHTSISSUE is split into excess and plain rights badges; any other type gets the
        // tender-offer badge.
        if (item.type == "RIGHTSISSUE") {
            if (item.isExcessRights) {
                tvType.setText(R.string.wealth_company_action_excess_rights)
                tvType.setTextColor(getColor(R.color.color_tip_50))
                tvType.setBackgroundResource(R.drawable.wealth_box_50)

            } else {
                tvType.setText(R.string.wealth_company_action_rights)
                tvType.setTextColor(getColor(R.color.common_color_new_brand))
                tvType.setBackgroundResource(R.drawable.wealth_box_brand)
            }
        } else {
            tvType.setText(R.string.wealth_company_action_tender_offer)
            tvType.setTextColor(getColor(R.color.color_tip_40))
            tvType.setBackgroundResource(R.drawable.wealth_box_40)
        }
        tvApplyAmount.text = "${getString(R.string.common_label_apply_amount)}: ${item.choices_quantity} ${getString(R.string.common_stock_unit2)}"
        // The visibility is set in both branches because a recycled holder may still carry the
        // previous row's GONE or VISIBLE.
        if (item.distribute_quantity.isNullOrBlank()) {
            tvPayloadAmount.visibility = View.GONE
        } else {
            tvPayloadAmount.text = "${getString(R.string.common_label_payload_amount)}: ${item.distribute_quantity} ${getString(R.string.common_stock_unit2)}"
            tvPayloadAmount.visibility = View.VISIBLE
        }
        // The time text ends with a " | " separator ahead of the status text.
        tvApplyTime.text = "${DateUtils.formatDateTime(item.updated_at)} | "
        tvStatus.text = item.statusString
        // REVOKED and DISTRIBUTED are muted, UNDISTRIBUT uses the brand color, and any other
        // state, null included, uses the primary text color.
        tvStatus.setTextColor(getColor(when (item.state) {
            "REVOKED",
            "DISTRIBUTED" -> R.color.text_color_2
            "UNDISTRIBUT" -> R.color.common_color_new_brand
            else -> R.color.text_color_1
        }))
    }
}
