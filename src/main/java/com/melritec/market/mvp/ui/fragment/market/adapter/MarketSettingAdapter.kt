package com.melritec.market.mvp.ui.fragment.market.adapter

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.market.R
import global.longbridge.libpierui.adapter.drag.BaseTouchDragAdapter

/**
 * The markets of the market order setting, one row each: the row's top button moves it to the top
 * (then onMovedToTop runs), its handle starts a drag, and onDragEnd runs when a dragged row is let go.
 */
class MarketSettingAdapter(
    data: MutableList<String>,
    private val onMovedToTop: () -> Unit,
    private val onDragEnd: () -> Unit
) : BaseTouchDragAdapter<String, BaseViewHolder>(R.layout.market_item_market_sort, data) {

    override fun createBaseViewHolder(view: View): BaseViewHolder = MarketSettingViewHolder(view, onDragEnd)

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(holder: BaseViewHolder, item: String) {
        val row = holder as MarketSettingViewHolder
        row.marketName.text = QuoteUtils.getMarketName(item)
        row.marketLogo.setImageResource(QuoteUtils.getMarketIcon(item))
        row.topIndexIcon.visibility = if (holder.bindingAdapterPosition == 0) View.INVISIBLE else View.VISIBLE
        row.topIndexIcon.setOnClickListener {
            val position = data.indexOf(item)
            if (position > 0) {
                data.removeAt(position)
                data.add(0, item)
                onMovedToTop()
            }
        }
        row.dragIndexIcon.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                onDragFlagClickListener?.onDragFlagClick(holder)
            }
            false
        }
    }
}
