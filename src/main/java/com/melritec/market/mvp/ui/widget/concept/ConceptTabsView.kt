package com.melritec.market.mvp.ui.widget.concept

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** A row of equal text tabs; a tap selects the tab and tells the callback its position. */
class ConceptTabsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var callback: ((Int) -> Unit)? = null

    var selectedTab = -1
        private set

    init {
        orientation = HORIZONTAL
    }

    fun setTabs(vararg titles: String) {
        removeAllViews()
        titles.forEachIndexed { index, title ->
            addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setPadding(0, 24, 0, 24)
                setOnClickListener {
                    selectTab(index)
                    callback?.invoke(index)
                }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        selectTab(selectedTab)
    }

    /** Shows the tab as selected without telling the callback. */
    fun selectTab(index: Int) {
        selectedTab = index
        for (i in 0 until childCount) {
            val tab = getChildAt(i) as TextView
            tab.isSelected = i == index
            tab.setTypeface(null, if (i == index) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    fun setItemClickCallback(callback: (Int) -> Unit) {
        this.callback = callback
    }
}
