package com.melritec.watchlist.utils

import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melritec.common.kotlin.extends_.dp
import com.melritec.watchlist.R

/** The one-time landscape guide of the watchlist: a tip under the landscape button. */
object GuideHelper {
    private var shown: PopupWindow? = null

    @JvmStatic
    fun showLandscapeGuide(fragment: Fragment, container: View, landscapeButton: View?, modeIcon: View?, onDismiss: () -> Unit) {
        val context = fragment.context ?: return
        val anchor = landscapeButton ?: modeIcon ?: container
        if (anchor.windowToken == null) {
            return
        }
        dismiss()
        val tip = TextView(context).apply {
            setText(R.string.watchlist_landscape_guide)
            setPadding(12.dp, 8.dp, 12.dp, 8.dp)
        }
        shown = PopupWindow(tip, View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED, true).apply {
            width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
            height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
            setOnDismissListener {
                if (shown === this@apply) shown = null
                onDismiss()
            }
            showAsDropDown(anchor)
        }
    }

    @JvmStatic
    fun dismiss() {
        shown?.dismiss()
        shown = null
    }
}
