package com.melritec.common.global.entity

import java.io.Serializable

/** The member's community activity since it was last read: how many, and the newest one's id. */
data class CommunityStatusSummary(
    val last_activity_id: String? = null,
    val count: Int = 0
) : Serializable
