package com.melritec.market.mvp.ui.widget.stockDetail

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.market.R

/** A row of category names (one selected); a tap selects a name and hands its index on. */
class CategoryMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    private val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }

    init {
        isHorizontalScrollBarEnabled = false
        addView(row)
    }

    fun setMenuItems(items: List<String?>, selectedIndex: Int, onSelected: (Int) -> Unit) {
        row.removeAllViews()
        items.forEachIndexed { index, name ->
            row.addView(TextView(context).apply {
                text = name
                gravity = Gravity.CENTER
                setPadding(24, 16, 24, 16)
                setTextColor(resources.getColorStateList(R.color.market_sub_page_tab_text, context.theme))
                isSelected = index == selectedIndex
                setOnClickListener {
                    for (i in 0 until row.childCount) row.getChildAt(i).isSelected = i == index
                    onSelected(index)
                }
            })
        }
    }
}
