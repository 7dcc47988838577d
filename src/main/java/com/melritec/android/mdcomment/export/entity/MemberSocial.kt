package com.melritec.android.mdcomment.export.entity

import com.melritec.common.global.entity.BadgeItem
import com.melritec.common.global.entity.User

/**
 * A member's social profile as the community API returns it, with the badges newly obtained and
 * not yet shown, and the region the member's IP is in (it decides the feed's customizable tab).
 */
data class MemberSocial(
    val profile: User? = null,
    val new_badges: List<BadgeItem>? = null,
    val ip_region: String? = null
)
