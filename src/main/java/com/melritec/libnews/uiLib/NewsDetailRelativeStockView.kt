package com.melritec.libnews.uiLib

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.android.mdnews.export.entity.LiveEntity
import com.melritec.libnews.R
import com.melritec.libnews.entity.RelatedStock

/**
 * The related stocks of a news article (NewsDetailRelativeStockViewModel builds it): a title when
 * showTitle is set, then one NewsDetailRelativeStockItemView per stock, each with the lives that
 * name that stock.
 */
class NewsDetailRelativeStockView(context: Context) : LinearLayout(context) {
    var stocks: List<RelatedStock>? = null
    var lives: List<LiveEntity>? = null
    var showTitle: Boolean = false
    var newsContentId: String? = null

    init {
        orientation = VERTICAL
    }

    fun afterPropsSet() {
        removeAllViews()
        if (showTitle) addView(TextView(context).apply { setText(R.string.news_detail_related_stocks) })
        stocks.orEmpty().forEachIndexed { index, stock ->
            addView(NewsDetailRelativeStockItemView(context).apply {
                this.stock = stock
                this.lives = this@NewsDetailRelativeStockView.lives?.filter { it.stocks?.contains(stock.counter_id) == true }
                this.newsContentId = this@NewsDetailRelativeStockView.newsContentId
                this.position = index
                afterPropsSet()
            })
        }
    }
}
