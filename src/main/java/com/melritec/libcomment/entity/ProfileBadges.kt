package com.melritec.libcomment.entity

import com.google.gson.annotations.SerializedName
import com.melritec.common.global.entity.BadgeItem
import com.melritec.common.global.entity.RankAccount

/**
 * A member's badge wall: the badges the member has and shows, and (on the member's own wall) every
 * badge by group, with the tip about the account that ranks them.
 */
data class ProfileBadges(
    val badges_count: Int = 0,
    @SerializedName("show_obtain_all") val isShowObtainAll: Boolean = false,
    val obtained: List<BadgeItem>? = null,
    val badges: List<ProfileBadgeGroup>? = null,
    val tooltip: ProfileBadgeTooltip? = null
)

data class ProfileBadgeGroup(val key: String? = null, val group_name: String? = null, val items: List<BadgeItem>? = null)

/** Groups whose badges depend on the ranking account, and whether the member may switch it. */
data class ProfileBadgeTooltip(val tooltip: String? = null, val can_switch: Boolean = false, val switch_account_groups: List<String>? = null)

data class RankAccountList(val list: List<RankAccount>? = null)
