package com.melritec.libcomment.ui.fragment

import com.melritec.common.utils.CommonUtils

/**
 * Tells the open feeds and detail pages an article's new comment count ("comment_count_update").
 */
object CommentCountUpdater {
    data class CommentCount(val articleId: String?, val count: Long)

    fun update(articleId: String?, count: Long?) {
        if (articleId.isNullOrEmpty() || count == null) return
        CommonUtils.postEvent("comment_count_update", CommentCount(articleId, count))
    }
}
