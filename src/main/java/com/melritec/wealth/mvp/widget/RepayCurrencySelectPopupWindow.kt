package com.melritec.wealth.mvp.widget

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.melritec.common.router.service.WealthService

/**
 * A drop-down list of currencies; the selected one is marked, and a tap hands the chosen one to
 * the callback and closes the list. mode is kept for the caller's styling (1: compact).
 */
class RepayCurrencySelectPopupWindow(
    activity: Activity,
    selected: String?,
    currencies: List<String>,
    callback: WealthService.WealthResultCallback,
    val mode: Int
) : PopupWindow(LinearLayout(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    init {
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        val list = contentView as LinearLayout
        list.orientation = LinearLayout.VERTICAL
        for (currency in currencies) {
            list.addView(TextView(activity).apply {
                text = if (currency == selected) "✓ $currency" else currency
                setPadding(32, 24, 32, 24)
                setOnClickListener {
                    callback.onResult(currency)
                    dismiss()
                }
            })
        }
    }
}
