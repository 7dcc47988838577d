/*
 * Binds each CompanyAction into a row showing the stock name and code, holding, price, end time,
 * distribution date and a colored type badge, plus one action button whose label and colors depend
 * on the item's state. convert fills the texts and badge and calls checkStatus, which styles the
 * button and wires its click to openDetail. openDetail hands a copy of the item to
 * CompanyActionDetailActivity, so any change it makes to the state never reaches the list entry.
 * It needs a non-null hostContext to open anything.
 */
package com.melritec.wealth.mvp.ui.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import appcontext.AppContextHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.melritec.core.uitls.DateUtils
import com.melritec.core.uitls.NumberFormatter
import com.melritec.core.uitls.NumberUtils2
import com.melritec.wealth.R
import com.melritec.wealth.mvp.model.entity.CompanyAction
import com.melritec.wealth.mvp.ui.activity.CompanyActionDetailActivity
import global.longbridge.libpierui.button.RoundButton
import unnamed.setOnDebouncedClickListener

class CompanyActionAdapter(private val hostContext: Context?, data: MutableList<CompanyAction>?)
    : BaseQuickAdapter<CompanyAction, BaseViewHolder>(R.layout.wealth_item_company_action_adapter, data) {

    /**
     * UNSELECT and REVOKED items get a filled button labelled apply (rights) or accept (offer);
     * every other state gets a plain "view" button.
     */
    private fun checkStatus(helper: BaseViewHolder, item: CompanyAction) {
        val btnAction = helper.getView<RoundButton>(R.id.btn_action)
        val cancelView: View = helper.getView(R.id.tv_apply_cancel)
        // The cancel label is set to VISIBLE or GONE on every bind, so a recycled row never keeps
        // another item's label.
        cancelView.visibility = if (item.state == "REVOKED") View.VISIBLE else View.GONE
        if (item.state == "UNSELECT" || item.state == "REVOKED") {
            btnAction.setText(if (item.isRights) R.string.wealth_company_action_rights_apply else R.string.wealth_company_action_offer_accept)
            btnAction.setBgColor(R.color.text_color_1)
            btnAction.setTextColorResId(R.color.front_bg_color_1)
        } else {
            btnAction.setText(R.string.common_view)
            btnAction.setBgColor(R.color.bg_color)
            btnAction.setTextColorResId(R.color.text_color_1)
        }
        // The listener is set again on every bind, so a recycled row's button opens the item it
        // now shows.
        btnAction.setOnDebouncedClickListener(1000L) {
            openDetail(item)
        }
    }

    fun openDetail(item: CompanyAction) {
        // With no host context this returns at once and nothing opens.
        val act = hostContext ?: return
        // Work on a deep copy so the list item itself stays unchanged
        var dataTmp = try {
            val gson = Gson()
            gson.fromJson(gson.toJson(item), CompanyAction::class.java)!!
        } catch (e: Exception) {
            item
        }
        dataTmp.let {
            // The detail screen gets UNSELECT for a row that shows REVOKED, which matches
            // checkStatus giving both states the same apply/accept button.
            if (item.state == "REVOKED") {
                it.state = "UNSELECT"
            }
        }
        CompanyActionDetailActivity.start(act, dataTmp)

    }

    override fun convert(helper: BaseViewHolder, item: CompanyAction) {
        val tvStockName: TextView = helper.getView(R.id.tv_stock_name)
        val tvHold: TextView = helper.getView(R.id.tv_hold)
        val tvEnd: TextView = helper.getView(R.id.tv_end)
        val tvType: TextView = helper.getView(R.id.tv_type)
        val tvPriceTitle: TextView = helper.getView(R.id.tv_price_title)
        val tvPrice: TextView = helper.getView(R.id.tv_price)
        val tvEndTitle: TextView = helper.getView(R.id.tv_end_title)
        val tvDistributeTitle: TextView = helper.getView(R.id.tv_distribute_title)
        val tvDistribute: TextView = helper.getView(R.id.tv_distribute)
        checkStatus(helper, item)
        tvStockName.text = String.format("%s(%s)", item.counter_name, item.counter_code)
        tvHold.text = "${NumberFormatter.formatNumber(item.equity_holding)} ${AppContextHolder.get().getString(com.melritec.common.R.string.common_stock_unit2)}"
        // A null or blank price shows "--"; otherwise the currency comes first, for example "HKD"
        // and "1.5" give "HKD 1.5".
        tvPrice.text = if (item.price.isNullOrBlank()) "--" else "${item.currency} ${item.price}"
        tvEnd.text = DateUtils.formatDateString(item.end_time)
        // distribute_date is parsed by NumberUtils2.parseDate before formatting, while end_time is
        // formatted straight from its string.
        tvDistribute.text = DateUtils.formatDate(NumberUtils2.parseDate(item.distribute_date))
        // Only RIGHTSISSUE gets the rights titles and badges; any other type, including null, is
        // shown as a tender offer.
        if (item.type == "RIGHTSISSUE") {//配股
            tvPriceTitle.setText(R.string.wealth_company_action_rights_price)
            tvEndTitle.setText(R.string.wealth_rights_end_time)
            tvDistributeTitle.setText(R.string.wealth_company_action_distribute_date)
            if (item.isExcessRights) {
                tvType.setText(R.string.wealth_company_action_excess_rights)
                tvType.setTextColor(AppContextHolder.get().getColor(R.color.color_tip_50))
                tvType.setBackgroundResource(R.drawable.wealth_box_50)
            } else {
                tvType.setText(R.string.wealth_company_action_rights)
                tvType.setTextColor(AppContextHolder.get().getColor(R.color.common_color_new_brand))
                tvType.setBackgroundResource(R.drawable.wealth_box_brand)
            }
        } else {
            tvPriceTitle.setText(R.string.wealth_company_action_offer_price)
            tvEndTitle.setText(R.string.wealth_end_time)
            tvDistributeTitle.setText(R.string.wealth_maybe_payable_date)
            tvType.setText(R.string.wealth_company_action_tender_offer)
            tvType.setTextColor(AppContextHolder.get().getColor(R.color.color_tip_40))
            tvType.setBackgroundResource(R.drawable.wealth_box_40)
        }
    }
}
