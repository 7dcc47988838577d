package com.melritec.market.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.android.libui.scroll.SyncHorizontalScrollView
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.router.AppRoutes
import com.melritec.market.mvp.model.ConceptRankItemModel

/**
 * A stock row of a rank list: name and tags fixed on the left, the value columns (last price,
 * change) in a horizontal scroller that the list's rows share. A tap opens the stock's detail with
 * the list's other stocks to swipe through.
 */
class StockListItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val nameView = TextView(context)
    private val tagsView = TextView(context)
    private val priceView = TextView(context)
    private val changeView = TextView(context)
    val scroller = SyncHorizontalScrollView(context)
    private var position = 0
    private var counterIds: ArrayList<String> = ArrayList()

    init {
        orientation = HORIZONTAL
        setPadding(16.dp, 10.dp, 16.dp, 10.dp)
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            addView(nameView)
            addView(tagsView)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        scroller.addView(LinearLayout(context).apply {
            addView(priceView, LayoutParams(90.dp, LayoutParams.WRAP_CONTENT))
            addView(changeView, LayoutParams(90.dp, LayoutParams.WRAP_CONTENT))
        })
        addView(scroller, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        setOnClickListener {
            if (position in counterIds.indices) AppRoutes.instance.openStockDetail(position, counterIds).navigate()
        }
    }

    /** The row's place in the list, and the list's counters in order. */
    fun setConceptRankPosition(position: Int, counterIds: ArrayList<String>) {
        this.position = position
        this.counterIds = counterIds
    }

    /** Shows the stock's name and last price, and its change unless showChange is off (no trend line in a row). */
    fun bindConceptRankItem(item: ConceptRankItemModel, showTrend: Boolean, showChange: Boolean) {
        nameView.text = item.stock?.name
        priceView.text = item.stock?.last_done ?: "--"
        changeView.text = item.change ?: "--"
        changeView.visibility = if (showChange) VISIBLE else GONE
    }

    fun setStockTags(tags: List<String>?) {
        tagsView.text = tags?.joinToString(" ")
        tagsView.visibility = if (tags.isNullOrEmpty()) GONE else VISIBLE
    }
}
