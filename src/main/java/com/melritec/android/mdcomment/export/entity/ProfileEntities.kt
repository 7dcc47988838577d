package com.melritec.android.mdcomment.export.entity

import com.melritec.common.global.entity.User

/** A member's collections. */
data class CollectionInfoWrapper(val collections: List<CollectionInfo>? = null)

/** A member recommended to follow. */
data class FollowUser(
    val id: String? = null,
    val name: String? = null,
    val avatar: String? = null,
    val description: String? = null,
    val certification: Boolean = false
)

/** The members recommended to follow on a profile. */
data class ProfileFollowRecommend(val list: List<FollowUser>? = null)

/** A profile's header target: the member (or institution) and its cover image. */
data class UserWrapper(val user: User? = null, val target_type: String? = null, val cover: String? = null)

/** The stocks a member watches, shown on the profile's stocks tab. */
data class MemberStocks(val stocks: List<com.melritec.common.global.entity.Stock>? = null)
