/*
 * Quick-order type selector that shows the current deal type and opens the order-type popup on tap
 * when more than one type is offered. updateTypeContent reads dealInfo from the view model and
 * picks short or full naming from the simple-deal-type setting. It enables switching based on the
 * size of orderOrderTypePopupListItems and shows or hides a host-supplied titleView. The title is
 * hidden when the account is unlocked or typeTitleCanVisible is false.
 */
package com.melritec.mdtrade.widget.quick

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.melritec.common.kotlin.extends_.bind
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.mdtrade.widget.normal.DealTypeBaseView
import com.melritec.trade.R
import com.melritec.mdtrade.utils.OrderTypeHelper
import settings.SettingsManager
import skin.support.content.res.SkinCompatResources
import textstyle.setBoldText
import unnamed.gone
import unnamed.visible

class DealQuickTypeSwitchView(context: Context, attrs: AttributeSet?) :
    DealTypeBaseView(context, attrs) {

    private val tvQuickTypeContent: TextView by bind(R.id.tv_quick_type_content)
    /**
     * Lets a host suppress titleView even while the account is locked.
     */
    var typeTitleCanVisible = true
    /**
     * Optional label supplied by the host; when it is null, the title logic is skipped.
     */
    var titleView: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.market_deal_quick_type_switch2
    }

    override fun initViews() {
        super.initViews()
        tvQuickTypeContent.setBoldText()
    }

    /**
     * Always true here; setSwitchEnable decides on each refresh whether a tap does anything.
     */
    override fun isSwitchable(): Boolean {
        return true
    }

    /**
     * Enabled adds a skin-resolved down arrow and a click listener; disabled removes both, so a
     * one-item list shows plain text.
     */
    override fun setSwitchEnable(enable: Boolean) {
        if (enable) {
            tvQuickTypeContent.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, SkinCompatResources.getTargetResId(
                    context, R.mipmap.trade_down_small
                ), 0
            )
            tvQuickTypeContent.setOnClickListener {
                dealTypeCallback.showOrderTypePopup()
                // onTypeChanged runs right after the popup is requested, not after the user picks
                // a type.
                onTypeChanged()
            }
        } else {
            tvQuickTypeContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            tvQuickTypeContent.setOnClickListener(null)
        }
    }

    override fun updateTypeContent() {
        // Nothing is updated, including the title, when the view model or dealInfo is null.
        dealStock.viewModel?.dealInfo()?.let {
            if (SettingsManager.getInstance().isSimpleDealType) {
                // Simple mode shows only the deal type; the full name also uses the string form of
                // orderAction.
                tvQuickTypeContent.text = OrderTypeHelper.getDealTypeText(it.dealType)
            } else {
                tvQuickTypeContent.text =
                    OrderTypeHelper.getOrderTypeName(it.dealType, it.orderAction.toString())
            }

            val num = CollectionUtils2.getSize(orderOrderTypePopupListItems)
            // Example: one popup item means no arrow and no click; two or more make the type
            // switchable.
            setSwitchEnable(num > 1)

            titleView?.let { textView ->
                if (mAccountService.isAccountUnlocked || !typeTitleCanVisible) {
                    textView.gone()
                } else {
                    textView.visible()
                }
            }
        }
    }
}
