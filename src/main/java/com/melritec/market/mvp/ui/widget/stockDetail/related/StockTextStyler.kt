package com.melritec.market.mvp.ui.widget.stockDetail.related

import android.content.Context
import android.widget.TextView
import com.melritec.market.mvp.ui.widget.stockDetail.base.StockDetailModule
import java.util.Locale

/** Text styles of the related-stocks card: the signed change percent in its colour, the ticker with its market. */
object StockTextStyler {

    /** "+1.23%" in the rise colour, "-1.23%" in the fall colour, "0.00%" flat. */
    @JvmStatic
    fun applyChangeStyle(context: Context, view: TextView, changeRate: Float) {
        val sign = if (changeRate > 0) "+" else ""
        view.text = String.format(Locale.US, "%s%.2f%%", sign, changeRate)
        view.setTextColor(
            when {
                changeRate > 0 -> StockDetailModule.getRiseColor()
                changeRate < 0 -> StockDetailModule.getFallColor()
                else -> StockDetailModule.getFlatColor()
            }
        )
    }

    /** "700.HK": the code then its market. */
    @JvmStatic
    fun applyCodeStyle(context: Context, view: TextView, market: String?, code: String?) {
        view.text = if (market.isNullOrEmpty()) code.orEmpty() else "${code.orEmpty()}.$market"
    }
}
