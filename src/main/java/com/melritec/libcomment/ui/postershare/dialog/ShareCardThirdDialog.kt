package com.melritec.libcomment.ui.postershare.dialog

import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.common.dialog.CommonBaseShareDialog
import share.ShareCallback

/**
 * The share sheet of a post card.
 */
object ShareCardThirdDialog {
    @JvmStatic
    fun newInstance(shareInfo: ShareCallback?, post: Article): CommonBaseShareDialog = CommonBaseShareDialog().also {
        it.shareInfo = (shareInfo ?: ShareCallback()).apply { if (title == null) title = post.title }
    }
}
