package com.melritec.market.mvp.ui.widget.dca

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melritec.market.R
import com.melritec.market.config.MarketPreferences

/** The one-time tip over the stock page's first function (recurring investment); tapping it closes it. */
class DcaTipWindow(context: Context) : PopupWindow(
    TextView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
) {

    init {
        (contentView as TextView).apply {
            setText(R.string.market_dca_tip)
            setTextColor(ContextCompat.getColor(context, R.color.white))
            setBackgroundColor(ContextCompat.getColor(context, R.color.common_color_brand))
            val pad = (8 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad / 2, pad, pad / 2)
            setOnClickListener { dismiss() }
        }
        isOutsideTouchable = true
    }

    /** Shows the tip above [anchor] and records it as shown, so it is never offered again. */
    fun showAt(anchor: View) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        showAsDropDown(anchor, 0, -(anchor.height + contentView.measuredHeight))
        MarketPreferences.setDcaTipShown()
    }
}
