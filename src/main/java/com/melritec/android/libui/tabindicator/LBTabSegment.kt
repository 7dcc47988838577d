package com.melritec.android.libui.tabindicator

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A segmented tab bar: one text tab per item, one of them selected (the others dimmed). A tap selects that tab and
 * tells the listener; [setCurrentItem] selects without telling it (a pager that follows).
 */
class LBTabSegment @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var listener: OnTabChangeListener? = null

    var currentItem: Int = 0
        private set

    init {
        orientation = HORIZONTAL
    }

    fun setTabItems(items: List<String>, selected: Int) {
        removeAllViews()
        items.forEachIndexed { index, title ->
            addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setPadding(0, PADDING, 0, PADDING)
                setOnClickListener {
                    if (index != currentItem) {
                        setCurrentItem(index)
                        listener?.onTabChanged(index)
                    }
                }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        setCurrentItem(selected)
    }

    fun setOnTabChangeListener(listener: OnTabChangeListener?) {
        this.listener = listener
    }

    fun setCurrentItem(position: Int) {
        if (position < 0 || position >= childCount) return
        currentItem = position
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i == position
            getChildAt(i).alpha = if (i == position) 1f else 0.5f
        }
    }

    private companion object {
        const val PADDING = 12
    }
}
