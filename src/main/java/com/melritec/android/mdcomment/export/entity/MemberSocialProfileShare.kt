package com.melritec.android.mdcomment.export.entity

import com.melritec.common.global.entity.User
import java.io.Serializable

/**
 * What a profile share card shows: the member and the link the card points to.
 */
data class MemberSocialProfileShare(
    val profile: User? = null,
    val share_url: String? = null
) : Serializable
