package com.melritec.search.ui.result.all.view

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.melritec.common.global.entity.Stock
import com.melritec.core.rust.EngineCore
import com.melritec.search.R
import com.melritec.search.epoxy.SearchRowModel
import com.melritec.search.ui.result.all.WatchListManagerServiceGetter

/**
 * A stock found by the search: name (the keyword in the name colour) and code, with a follow
 * button that adds it to the watchlist (or removes it when already followed).
 */
class StockItemModel : SearchRowModel<StockItemModel>() {
    private var stock: Stock? = null
    private var nameSpan: ForegroundColorSpan? = null
    private var followed = false

    fun setStock(stock: Stock?): StockItemModel = also { this.stock = stock }

    fun setNameSpan(span: ForegroundColorSpan?): StockItemModel = also { nameSpan = span }

    fun setFollowed(followed: Boolean): StockItemModel = also { this.followed = followed }

    override fun title(): String? = stock?.name

    override fun subtitle(): String? = stock?.code ?: stock?.counter_id

    override fun getDefaultLayout(): Int = R.layout.search_item_stock

    override fun bind(view: View) {
        super.bind(view)
        val name = stock?.name ?: ""
        val key = keyWord
        val span = nameSpan
        if (span != null && !key.isNullOrEmpty() && name.contains(key, true)) {
            val start = name.indexOf(key, 0, true)
            val text = SpannableString(name)
            text.setSpan(ForegroundColorSpan(span.foregroundColor), start, start + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.findViewById<TextView>(R.id.tv_search_title).text = text
        }
        val follow = view.findViewById<TextView>(R.id.tv_search_follow)
        var isFollowed = followed
        follow.setText(if (isFollowed) R.string.search_followed else R.string.search_follow)
        follow.setOnClickListener {
            val counterId = stock?.counter_id ?: return@setOnClickListener
            val callback = object : EngineCore.Callback {
                override fun onFailure(error: Error) {
                }

                override fun onSuccess(v: Boolean) {
                    follow.post {
                        isFollowed = WatchListManagerServiceGetter().isFollowed(counterId)
                        follow.setText(if (isFollowed) R.string.search_followed else R.string.search_follow)
                    }
                }
            }
            if (isFollowed) {
                WatchListManagerServiceGetter().unfollowStock(counterId, callback)
            } else {
                WatchListManagerServiceGetter().followStock(counterId, callback)
            }
        }
    }
}
