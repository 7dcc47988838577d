package com.melritec.libcomment.util

import com.melritec.android.mdcomment.export.entity.Article

/** Brings an article read from an activity answer into the form the feed rows read. */
class ArticleHelper private constructor() {
    /** The rows read the author; an answer that names the writer as "user" only gets it as author too. */
    fun normalize(article: Article?) {
        article ?: return
        if (article.author == null) article.author = article.user
    }

    companion object {
        @JvmStatic
        val instance = ArticleHelper()
    }
}
