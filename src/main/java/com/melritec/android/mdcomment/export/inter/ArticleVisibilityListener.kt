package com.melritec.android.mdcomment.export.inter

import com.melritec.android.mdcomment.export.entity.Article

/** Told when an article's row comes into view or leaves it (exposure tracking). */
interface ArticleVisibilityListener {
    fun onVisibilityChanged(position: Int?, article: Article, visible: Boolean)
}
