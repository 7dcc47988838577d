package com.melritec.android.mdcomment.export.inter

import com.melritec.android.mdcomment.export.entity.Article

/** The comment module's article list page as a host page drives it. */
interface CommentFragment : ListScrollable {
    fun addArticle(article: Article?)

    fun refreshWithTags(tags: List<String>?)
}
