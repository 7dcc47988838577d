package com.melritec.android.libui.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The list of the option chain's settings panel, under the name its panel and binding use. No
 * caller in the tree sets a height cap, so it lays out as a plain RecyclerView.
 */
open class MaxHeightRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr)
