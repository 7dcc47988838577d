package com.melritec.libcomment.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ArticleApi
import callback.RequestCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.entity.ArticleList
import com.melritec.android.mdcomment.export.inter.CommentFragment
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.RouterPaths
import com.melritec.libcomment.R
import listener.OnListScrollListener

/**
 * The comment module's article list of a channel (/community/comment_article_fragment: "type",
 * "slug", "counter_ids", "page"), as the news channels embed it: each article's title and source;
 * a tap opens the article.
 */
@Route(path = RouterPaths.CommunityPaths.articleFragment)
class CommentArticleFragment : Fragment(), CommentFragment {
    private val articles = ArrayList<Article>()
    private val adapter = ArticleAdapter()
    private var recyclerView: RecyclerView? = null
    private var scrollListener: OnListScrollListener? = null
    private var tags: List<String>? = null
    private var scale = 1f
    private var listType = 0
    private var refreshEnabled = true
    private var loadMoreEnabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        tags = arguments?.get("counter_ids") as? List<String>
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.id = R.id.comment_article_list
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollListener?.onScrolled(recyclerView, dy, false)
            }
        })
        recyclerView = list
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load()
    }

    private fun load() {
        ArticleApi.fetchArticles(arguments?.getString("type"), arguments?.getString("slug"), tags?.toTypedArray(), null)
            .bindLifecycle(viewLifecycleOwner)
            .executeAsync(object : RequestCallback<ArticleList> {
                override fun onReqSuccess(data: ArticleList?) {
                    articles.clear()
                    data?.list?.let { articles.addAll(it) }
                    adapter.notifyDataSetChanged()
                }
            })
    }

    override fun addArticle(article: Article?) {
        article ?: return
        articles.add(0, article)
        adapter.notifyItemInserted(0)
    }

    override fun refreshWithTags(tags: List<String>?) {
        this.tags = tags
        load()
    }

    override fun refreshList() {
        load()
    }

    override fun refreshContent() {
        load()
    }

    override fun setDisplayOptions(refreshEnabled: Boolean, loadMoreEnabled: Boolean) = setRefreshConfig(refreshEnabled, loadMoreEnabled)

    override fun setScale(scale: Float) {
        this.scale = scale
        adapter.notifyDataSetChanged()
    }

    override fun setListType(type: Int) {
        listType = type
    }

    override fun setRefreshConfig(refreshEnabled: Boolean, loadMoreEnabled: Boolean) {
        this.refreshEnabled = refreshEnabled
        this.loadMoreEnabled = loadMoreEnabled
    }

    override fun scrollToTop() {
        scrollToPosition(0, true)
    }

    override fun scrollToPosition(position: Int, smooth: Boolean) {
        if (position < 0 || position >= articles.size) return
        if (smooth) recyclerView?.smoothScrollToPosition(position) else recyclerView?.scrollToPosition(position)
    }

    override fun setOnListScrollListener(listener: OnListScrollListener?) {
        scrollListener = listener
    }

    private class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.requireViewById(R.id.tv_article_title)
        val source: TextView = view.requireViewById(R.id.tv_article_source)
        val titleSize = title.textSize
        val sourceSize = source.textSize
    }

    private inner class ArticleAdapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.comment_item_article, parent, false))

        override fun getItemCount() = articles.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val article = articles[position]
            holder.title.text = article.title
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.titleSize * scale)
            holder.source.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.sourceSize * scale)
            holder.source.text = article.source_name
            holder.itemView.setOnClickListener {
                AppRoutes.instance.openNewsDetail(article.id, article.content_via, article.source_url).navigate(it.context)
            }
        }
    }
}
