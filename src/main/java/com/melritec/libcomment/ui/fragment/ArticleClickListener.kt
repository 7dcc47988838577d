package com.melritec.libcomment.ui.fragment

import com.melritec.android.mdcomment.export.entity.Article

/** Told when a list's article is tapped (before it opens). */
interface ArticleClickListener {
    fun onArticleClick(article: Article)
}
