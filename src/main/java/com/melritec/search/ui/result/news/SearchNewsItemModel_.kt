package com.melritec.search.ui.result.news

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.common.base.Callbacks
import com.melritec.search.R
import com.melritec.search.entity.SearchNewsInfo

/**
 * A row of the "News" search tab: the title (or summary), dimmed once read. A tap and the row
 * coming into view report its position.
 */
class SearchNewsItemModel_ : EpoxyModel<View>() {
    private var newsInfo: SearchNewsInfo? = null
    private var read = false
    private var position = 0
    private var onClickCallback: Callbacks.Callback<Int>? = null
    private var onExposureCallback: Callbacks.Callback<Int>? = null

    fun newsInfo(newsInfo: SearchNewsInfo?) = apply { this.newsInfo = newsInfo }

    fun read(read: Boolean) = apply { this.read = read }

    fun position(position: Int) = apply { this.position = position }

    fun onClickCallback(callback: Callbacks.Callback<Int>?) = apply { onClickCallback = callback }

    fun onExposureCallback(callback: Callbacks.Callback<Int>?) = apply { onExposureCallback = callback }

    override fun getDefaultLayout(): Int = R.layout.search_item_row

    override fun bind(view: View) {
        val info = newsInfo
        view.findViewById<TextView>(R.id.tv_search_title).text = if (info?.title.isNullOrEmpty()) info?.description else info?.title
        view.findViewById<TextView>(R.id.tv_search_subtitle).visibility = View.GONE
        view.alpha = if (read) 0.6f else 1f
        view.setOnClickListener { onClickCallback?.onSelected(position) }
        onExposureCallback?.onSelected(position)
    }
}
