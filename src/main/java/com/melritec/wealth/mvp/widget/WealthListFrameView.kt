package com.melritec.wealth.mvp.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.common.dataCenter.utils.AmountFormatUtils
import com.melritec.common.global.entity.MMFHold
import com.melritec.wealth.R
import com.melritec.wealth.mvp.model.entity.MMFStatus
import com.melritec.wealth.util.BlurTextHelper

/**
 * The fund holdings of one currency on the fund page: a row per holding with the fund's name
 * (from the page's holding extras, by currency), balance and last income.
 */
class WealthListFrameView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var showHeader = false
    private var extras: List<MMFStatus.MMFHoldingExtra>? = null

    init {
        orientation = VERTICAL
    }

    fun init(showHeader: Boolean, extras: List<MMFStatus.MMFHoldingExtra>?) {
        this.showHeader = showHeader
        this.extras = extras
    }

    /** type 1 is the money-market fund list (the only one the page shows). */
    fun setMMFData(type: Int, holds: List<MMFHold>?) {
        removeAllViews()
        holds.orEmpty().forEach { hold ->
            val row = LayoutInflater.from(context).inflate(R.layout.wealth_item_mmf_hold, this, false)
            row.requireViewById<TextView>(R.id.tv_mmf_hold_name).text =
                extras?.firstOrNull { it.currency == hold.currency }?.name ?: hold.currency
            val balance = AmountFormatUtils.formatAmount(hold.total_balance)
            BlurTextHelper.applyBlur(row.findViewById(R.id.tv_mmf_hold_balance), balance)
            val income = AmountFormatUtils.formatAmount(hold.last_pl)
            BlurTextHelper.applyBlur(row.findViewById(R.id.tv_mmf_hold_income), income)
            addView(row)
        }
    }
}
