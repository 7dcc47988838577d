package com.melritec.android.mdcomment.export.entity

import com.melritec.common.global.entity.User

/**
 * A member's social profile as the community API returns it.
 */
data class MemberSocial(val profile: User? = null)
