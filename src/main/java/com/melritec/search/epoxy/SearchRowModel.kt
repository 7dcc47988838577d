package com.melritec.search.epoxy

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.common.base.Callbacks.IndexCallback
import com.melritec.common.kotlin.extends_.highlightText
import com.melritec.search.R
import skin.support.content.res.SkinCompatResources

/**
 * A row of a search result section: a title (the keyword highlighted) and a line under it. A tap
 * reports the row's position in its section; binding reports it as seen.
 */
abstract class SearchRowModel<M : SearchRowModel<M>> : EpoxyModel<View>() {
    protected var position = 0
    protected var keyWord: String? = null
    private var itemClick: IndexCallback<Int>? = null
    private var visibleCallback: IndexCallback<Int>? = null
    private var itemClickListener: ((View) -> Unit)? = null
    private var onBindListener: ((M, View, Int) -> Unit)? = null

    @Suppress("UNCHECKED_CAST")
    protected fun self(): M = this as M

    override fun id(key: CharSequence?): M {
        super.id(key)
        return self()
    }

    fun setPosition(position: Int): M = self().also { this.position = position }

    fun setKeyWord(keyWord: String?): M = self().also { this.keyWord = keyWord }

    fun setItemClick(callback: IndexCallback<Int>?): M = self().also { itemClick = callback }

    fun setItemClickListener(listener: (View) -> Unit): M = self().also { itemClickListener = listener }

    fun setVisibleCallback(callback: IndexCallback<Int>?): M = self().also { visibleCallback = callback }

    fun setOnBindListener(listener: (M, View, Int) -> Unit): M = self().also { onBindListener = listener }

    protected abstract fun title(): String?

    protected open fun subtitle(): String? = null

    override fun getDefaultLayout(): Int = R.layout.search_item_row

    override fun bind(view: View) {
        val color = SkinCompatResources.getColor(view.context, R.color.link_text_color)
        view.findViewById<TextView>(R.id.tv_search_title).highlightText(title(), keyWord, color, true)
        val subtitle = view.findViewById<TextView>(R.id.tv_search_subtitle)
        subtitle.text = subtitle()
        subtitle.visibility = if (subtitle().isNullOrEmpty()) View.GONE else View.VISIBLE
        view.setOnClickListener {
            itemClickListener?.invoke(it)
            itemClick?.onIndex(position)
        }
        visibleCallback?.onIndex(position)
        onBindListener?.invoke(self(), view, position)
    }
}
