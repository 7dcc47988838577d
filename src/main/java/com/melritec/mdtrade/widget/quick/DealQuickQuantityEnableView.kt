/*
 * Quick-order quantity panel that styles itself as a rounded tag with 12dp by 7dp padding. It
 * recalculates the enabled quantity after every parent refresh and aligns the buy-currency row
 * according to how many currencies there are.
 */
package com.melritec.mdtrade.widget.quick

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import com.melritec.common.kotlin.extends_.dp
import com.melritec.mdtrade.widget.normal.DealQuantityEnableView
import com.melritec.trade.R

open class DealQuickQuantityEnableView(context: Context, attrs: AttributeSet?) :
    DealQuantityEnableView(context, attrs) {

    override fun refreshEnable() {
        super.refreshEnable()
        updateEnableQuantity()
    }

    override fun initViews() {
        setBackgroundResource(R.drawable.common_tag_bg_color_r6)
        this.setPaddingRelative(12.dp.toInt(), 7.dp.toInt(), 12.dp.toInt(), 7.dp.toInt())
        super.initViews()
    }

    override fun updateGravity() {
        // With no dealStock the gravity is left as it was. A single currency centres the row;
        // otherwise the row starts at the leading edge.
        dealStock?.let {
            if (it.isSingleCurrency()) {
                ll_currency_buy.gravity = Gravity.CENTER
            } else {
                ll_currency_buy.gravity = Gravity.START
            }
        }
    }
}
