package com.melritec.market.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melritec.android.mdnews.export.entity.News
import com.melritec.common.router.AppRoutes
import com.melritec.market.R

/**
 * News rows of a market page (type 1: the concept board): each news' title; a tap opens the
 * article. The list is the caller's and is read as it changes.
 */
class NewsItemAdapter(private val type: Int, private val items: List<News>?) :
    RecyclerView.Adapter<NewsItemAdapter.Holder>() {

    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.market_item_news, parent, false) as TextView)

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val news = items!![position]
        holder.title.text = news.description
        holder.title.setOnClickListener {
            AppRoutes.instance.openNewsDetail(news.id, news.content_via, news.source_url).navigate()
        }
    }
}
