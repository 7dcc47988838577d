package com.melritec.android.mdcomment.export.uilib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

/** A content page's title bar that can hold a view at its right end. */
class ProfileNaviLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private var rightView: View? = null

    fun setRightView(view: View) {
        rightView?.let { removeView(it) }
        rightView = view
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    fun setRightViewVisible(visible: Boolean) {
        rightView?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
