package com.melritec.wealth.util

import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.melritec.wealth.R

/**
 * Points once per run of the app at the account selector, to tell that a demo account exists.
 */
object DemoAccountGuideHelper {
    private var shown = false

    fun showGuide(anchor: View) {
        if (shown || anchor.windowToken == null) {
            return
        }
        shown = true
        val tip = TextView(anchor.context).apply { setText(R.string.wealth_demo_account_guide) }
        PopupWindow(tip, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true)
            .showAsDropDown(anchor)
    }
}
