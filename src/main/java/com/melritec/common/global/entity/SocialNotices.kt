package com.melritec.common.global.entity

import java.io.Serializable

/** A community notice from the social socket or the notice center: its type and its payload. */
class LBSocialNotice(var type: String?, var data: Any?) : Serializable

/** A user the community suggests following (or a followed user's special activity), with a count. */
class WSocialRecommendUserData(
    var id: String? = null,
    var avatar: String? = null,
    var type: String? = null,
    var certification: Boolean = false,
    var count: Int = 0
) : Serializable

/** The unread count that the social socket pushes. */
class WSocialUnReadNoticeData(var count: Int = 0) : Serializable

/** Posted when following a member changed (or a follow request ended). */
class OnUserFollowChangeEvent(val member: String?, val isSuccess: Boolean, val isFollowing: Boolean) {
    val member_id: String? get() = member
}
