package com.melritec.libcomment.ui.postershare.dialog

import com.melritec.android.mdcomment.export.entity.MemberSocialProfileShare
import com.melritec.common.dialog.CommonBaseShareDialog
import share.ShareCallback

/**
 * The share sheet of a member's profile card.
 */
object ShareCardProfileDialog {
    @JvmStatic
    fun newInstance(shareInfo: ShareCallback?, profile: MemberSocialProfileShare?): CommonBaseShareDialog? {
        profile ?: return null
        return CommonBaseShareDialog().also {
            it.shareInfo = (shareInfo ?: ShareCallback()).apply {
                if (title == null) title = profile.profile?.nickname ?: profile.profile?.name
                if (webPageUrl == null) webPageUrl = profile.share_url
            }
        }
    }
}
