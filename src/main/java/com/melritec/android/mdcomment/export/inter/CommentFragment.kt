package com.melritec.android.mdcomment.export.inter

import com.melritec.android.mdcomment.export.entity.Article

/** The comment module's article list page as a host page drives it. */
interface CommentFragment : ListScrollable, MdCommentFragment {
    fun addArticle(article: Article?)

    fun refreshWithTags(tags: List<String>?)

    /** The size of the list's text against its normal size (1 = normal). */
    fun setScale(scale: Float)

    /** Which list form the page shows (0 = the plain article list). */
    fun setListType(type: Int)

    /** Whether the list refreshes by pull and loads more at its end. */
    fun setRefreshConfig(refreshEnabled: Boolean, loadMoreEnabled: Boolean)
}
