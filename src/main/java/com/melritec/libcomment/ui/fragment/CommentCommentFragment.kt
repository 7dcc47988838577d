package com.melritec.libcomment.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import api.NewsRepository
import callback.RequestCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.inter.CommentFragmentApi
import com.melritec.android.mdcomment.export.inter.CommentListCallback
import com.melritec.common.router.RouterPaths
import com.melritec.libcomment.util.ArticleDraftHolder

/**
 * The comment section that a content page embeds (/community/comment_comment_fragment with target_type and
 * target_id, as the news article's page does). No call in the tree lists a target's comments, so the page's
 * own list shows those that come with its content: this part tells the page the target's comment count (its
 * detail's comments_count, one more for each written here) and that there is no further page, and writes a
 * comment (showReplyInput, the input a topic's comment uses).
 */
@Route(path = RouterPaths.CommunityPaths.commentFragment)
class CommentCommentFragment : Fragment(), CommentFragmentApi {
    private var callback: CommentListCallback? = null
    private var count = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reload()
    }

    override fun loadMore() {
        callback?.onLoadMoreComplete(true)
    }

    override fun reload() {
        NewsRepository.fetchNewsDetail(arguments?.getString("target_id")).bindLifecycle(this).request(object : RequestCallback<Article> {
            override fun onReqSuccess(result: Article?) {
                count = result?.comments_count ?: 0
                callback?.onCommentCountChanged(count)
                callback?.onLoadComplete(false)
            }
        })
    }

    override fun setCallback(callback: CommentListCallback?) {
        this.callback = callback
    }

    override fun showReplyInput() {
        ArticleDraftHolder.alertCommentAddedInputMsgDialog(activity, arguments?.getString("target_type"),
            arguments?.getString("target_id"), null, "0", null) {
            it ?: return@alertCommentAddedInputMsgDialog
            callback?.onCommentCountChanged(++count)
            callback?.onScrollToCommentRequest()
        }
    }
}
