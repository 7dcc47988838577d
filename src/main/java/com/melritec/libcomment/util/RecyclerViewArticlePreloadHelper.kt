package com.melritec.libcomment.util

import androidx.recyclerview.widget.RecyclerView
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.util.ArticleRouter

/** Gets an article's page ready while its row is in view of an attached list, so a tap opens it at once. */
class RecyclerViewArticlePreloadHelper {
    private var recyclerView: RecyclerView? = null

    fun attach(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    fun onItemVisibilityChanged(position: Int?, article: Article, visible: Boolean) {
        if (visible && recyclerView != null) ArticleRouter.preloadArticle(article, null)
    }
}
