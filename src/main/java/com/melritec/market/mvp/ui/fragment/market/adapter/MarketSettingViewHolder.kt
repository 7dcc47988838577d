/*
 * Holds the views of one market setting row and tints its top and drag index icons once, when the
 * holder is built. Through SelectionCallback, onSelected paints the row with the front background
 * color. onClearSelected removes that background and then runs the optional callback.
 */
package com.melritec.market.mvp.ui.fragment.market.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.melritec.common.kotlin.extends_.ResourceColors
import com.melritec.market.R
import pc.SelectionCallback

class MarketSettingViewHolder(view: View,
                              val callback: (() -> Unit)?) : BaseViewHolder(view), SelectionCallback {

    val topIndexIcon: ImageView
    val dragIndexIcon: ImageView
    val marketName: TextView
    val marketLogo: ImageView

    init {
        // The color is read once and applied to both index icons.
        val secondaryIcon = ResourceColors.getColor(R.color.text_color_2)
        topIndexIcon = view.findViewById(R.id.iv_top_index)
        topIndexIcon.drawable.setTint(secondaryIcon)
        dragIndexIcon = view.findViewById(R.id.iv_drag_index)
        dragIndexIcon.drawable.setTint(secondaryIcon)
        marketName = view.findViewById(R.id.tv_market_name)
        marketLogo = view.findViewById(R.id.iv_market_logo)
    }

    override fun onClearSelected() {
        itemView.background = null
        // This runs after the background is cleared. When callback is null, clearing only resets
        // the background.
        callback?.invoke()
    }

    override fun onSelected() {
        itemView.setBackgroundColor(ResourceColors.getColor(R.color.front_bg_color))
    }
}
