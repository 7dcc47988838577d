package com.melritec.libcomment.ui.fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.common.router.RouterPaths

/** The news tab's "Following" feed (/community/comment_circle_follow_fragment): the latest activities. */
@Route(path = RouterPaths.CommunityPaths.circleFollowFragment)
class CommentCircleFollowFragment : CommentCircleFragment() {
    override val following = true
}
