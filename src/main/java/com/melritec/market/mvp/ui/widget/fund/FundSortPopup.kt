package com.melritec.market.mvp.ui.widget.fund

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.melritec.android.mdmarket.export.util.PeriodLabelUtils
import com.melritec.core.uitls.DensityUtils
import com.melritec.market.R
import skin.support.content.res.SkinCompatResources

/**
 * The fund list's period picker under its rate header: one row per period, the current one
 * highlighted; a tap hands the period's value to the listener and closes.
 */
class FundSortPopup(activity: Activity?, private val selected: String?) : PopupWindow(activity) {
    private var listener: ((String?) -> Unit)? = null

    init {
        val context = activity!!
        val padding = DensityUtils.dp2px(12f)
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        for (period in PERIODS) {
            content.addView(TextView(context).apply {
                text = PeriodLabelUtils.buildPeriodLabel(period, false)
                setPadding(padding, padding, padding, padding)
                setTextColor(SkinCompatResources.getColor(context,
                    if (period.equals(selected, true)) R.color.link_text_color else R.color.text_color_1))
                setOnClickListener {
                    listener?.invoke(period)
                    dismiss()
                }
            })
        }
        contentView = content
        setBackgroundDrawable(ColorDrawable(SkinCompatResources.getColor(context, R.color.market_popup_background)))
        isFocusable = true
        isOutsideTouchable = true
    }

    fun setOnValueSelectListener(listener: (String?) -> Unit) {
        this.listener = listener
    }

    companion object {
        private val PERIODS = listOf(
            PeriodLabelUtils.yearToDate, PeriodLabelUtils.oneWeek, PeriodLabelUtils.oneMonth,
            PeriodLabelUtils.threeMonths, PeriodLabelUtils.sixMonths, PeriodLabelUtils.oneYear,
            PeriodLabelUtils.twoYears, PeriodLabelUtils.threeYears, PeriodLabelUtils.fiveYears
        )
    }
}
