package com.melritec.libnews.uiLib

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.VisibilityState
import com.melritec.android.mdnews.export.entity.LiveEntity
import com.melritec.common.router.AppRoutes
import com.melritec.libnews.entity.RelatedStock
import com.melritec.libnews.ui.widget.StockItemFollowView
import listener.ICommonVisibleListener

/**
 * One related stock under a news article (NewsDetailRelativeStockItemViewModel builds it): the
 * stock's quote row with its watchlist button, then the stock's first live, whose tap opens the live
 * page; the live goes to visibleListener when the row comes into view.
 */
class NewsDetailRelativeStockItemView(context: Context) : LinearLayout(context) {
    var stock: RelatedStock? = null
    var lives: List<LiveEntity>? = null
    var newsContentId: String? = null
    var position: Int = 0
    var visibleListener: ICommonVisibleListener<LiveEntity>? = null

    private val stockView = StockItemFollowView(context, null)
    private val liveView = TextView(context)

    init {
        orientation = VERTICAL
        addView(stockView)
        addView(liveView)
    }

    fun onVisibilityStateChanged(visibilityState: Int) {
        val live = lives?.firstOrNull() ?: return
        if (visibilityState == VisibilityState.VISIBLE) visibleListener?.onVisibleChanged(position, live, true)
        else if (visibilityState == VisibilityState.INVISIBLE) visibleListener?.onVisibleChanged(position, live, false)
    }

    fun afterPropsSet() {
        stockView.setData(stock)
        val live = lives?.firstOrNull()
        liveView.visibility = if (live == null) GONE else VISIBLE
        liveView.text = live?.title
        liveView.setOnClickListener { live?.id?.let { AppRoutes.instance.openNewsLiveDetail(it).navigation() } }
    }
}
