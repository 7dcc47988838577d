package com.melritec.search.ui.result.community.view

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.search.R

/** A section title of the search results, with "More" when the section has a page of its own. */
class HeaderModel : EpoxyModel<View>() {
    private var title: String? = null
    private var onMoreClick: View.OnClickListener? = null

    override fun id(key: CharSequence?): HeaderModel {
        super.id(key)
        return this
    }

    fun setTitle(title: String?): HeaderModel = also { this.title = title }

    fun setOnMoreClick(listener: View.OnClickListener?): HeaderModel = also { onMoreClick = listener }

    override fun getDefaultLayout(): Int = R.layout.search_item_header

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.tv_search_header_title).text = title
        val more = view.findViewById<TextView>(R.id.tv_search_header_more)
        more.visibility = if (onMoreClick == null) View.GONE else View.VISIBLE
        more.setOnClickListener(onMoreClick)
    }
}
