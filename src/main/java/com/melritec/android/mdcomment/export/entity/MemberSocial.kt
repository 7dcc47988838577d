package com.melritec.android.mdcomment.export.entity

import com.melritec.common.global.entity.BadgeItem
import com.melritec.common.global.entity.User

/**
 * A member's social profile as the community API returns it, with the badges newly obtained and
 * not yet shown, the region the member's IP is in (it decides the feed's customizable tab), the
 * member's talent kind and the profile switches the Mine tab stores.
 */
data class MemberSocial(
    val profile: User? = null,
    val new_badges: List<BadgeItem>? = null,
    val ip_region: String? = null,
    val talent: Talent? = null,
    val profile_state: ProfileState? = null
) {
    data class Talent(val kind: Int = 0)

    /** disable_trends_drawer is 2 when the member turned the trends drawer off. */
    data class ProfileState(
        val disable_trends_drawer: Int = 0,
        val isNews_featured_user: Boolean = false
    )
}
