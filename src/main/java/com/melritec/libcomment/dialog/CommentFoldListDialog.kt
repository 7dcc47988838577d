package com.melritec.libcomment.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import api.NewsRepository
import callback.RequestCallback
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.libcomment.R

/**
 * The folded comments of a post: the dialog loads the post and lists the comments folded under it
 * (author and text); the post's author sees the same list.
 */
object CommentFoldListDialog {
    @JvmStatic
    fun show(context: Context, targetId: String?, targetType: String?, isAuthor: Boolean) {
        val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.comment_folded_list)
            .setMessage(R.string.comment_folded_loading)
            .setPositiveButton(android.R.string.ok, null)
            .show()
        NewsRepository.fetchNewsDetail(targetId).request(object : RequestCallback<Article> {
            override fun onReqSuccess(result: Article?) {
                val folded = result?.comments.orEmpty().filter { it.isFolded }
                dialog.setMessage(if (folded.isEmpty()) context.getString(R.string.comment_folded_none)
                else folded.joinToString("\n\n") { "${it.user?.name.orEmpty()}: ${it.body.orEmpty()}" })
            }

            override fun onReqError(code: Int, message: String?, data: String?) {
                dialog.setMessage(message)
            }
        })
    }
}
