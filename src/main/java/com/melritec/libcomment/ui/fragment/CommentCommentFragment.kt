package com.melritec.libcomment.ui.fragment

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.mdcomment.export.inter.CommentFragmentApi
import com.melritec.android.mdcomment.export.inter.CommentListCallback
import com.melritec.common.router.RouterPaths
import com.melritec.libcomment.util.ArticleDraftHolder

/**
 * The comment section that a content page embeds (/community/comment_comment_fragment with target_type and
 * target_id, as the news article's page does). No call in the tree lists a target's comments, so the page's
 * own list shows those that come with its content: this part writes a comment (showReplyInput, the input a
 * topic's comment uses), tells the page the comments written here and that there is no further page.
 */
@Route(path = RouterPaths.CommunityPaths.commentFragment)
class CommentCommentFragment : Fragment(), CommentFragmentApi {
    private var callback: CommentListCallback? = null
    private var written = 0

    override fun loadMore() {
        callback?.onLoadMoreComplete(true)
    }

    override fun reload() {
        callback?.onLoadComplete(false)
    }

    override fun setCallback(callback: CommentListCallback?) {
        this.callback = callback
    }

    override fun showReplyInput() {
        ArticleDraftHolder.alertCommentAddedInputMsgDialog(activity, arguments?.getString("target_type"),
            arguments?.getString("target_id"), null, "0", null) {
            callback?.onCommentCountChanged(++written)
            callback?.onScrollToCommentRequest()
        }
    }
}
