package com.melritec.libnews.ui.fragment

import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.inter.ArticleVisibilityListener

/** An article row's visibility, told to onVisibleChanged (exposure tracking, preloading). */
abstract class ArticleExposureListener : ArticleVisibilityListener {
    abstract fun onVisibleChanged(itemPosition: Int?, article: Article, visible: Boolean)

    override fun onVisibilityChanged(position: Int?, article: Article, visible: Boolean) =
        onVisibleChanged(position, article, visible)
}
