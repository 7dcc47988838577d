package com.melritec.search.ui.result.news

import android.view.View
import com.melritec.search.entity.SearchNewsInfo
import com.melritec.search.epoxy.SearchRowModel

/** A news item found by the search: its title (or summary), dimmed once read. */
class NewsModel : SearchRowModel<NewsModel>() {
    private var news: SearchNewsInfo? = null
    private var read = false

    fun setNews(news: SearchNewsInfo?): NewsModel = also { this.news = news }

    fun setStat(read: Boolean): NewsModel = also { this.read = read }

    override fun title(): String? = if (news?.title.isNullOrEmpty()) news?.description else news?.title

    override fun bind(view: View) {
        super.bind(view)
        view.alpha = if (read) 0.6f else 1f
    }
}
