package com.melritec.libcomment.entity

import com.melritec.common.global.entity.User

/** The members worth hearing on a stock: its masters, active speakers and experts (daren). */
data class StockKeySpeakerUsersWrapper(
    val master: Profiles? = null,
    val speaker: Speakers? = null,
    val daren: Profiles? = null
) {
    data class Profiles(val profiles: List<User>? = null)

    data class Speakers(val active_speakers: List<User>? = null)

    /** Every member of the three groups, once each. */
    fun allUsers(): List<User> =
        (master?.profiles.orEmpty() + speaker?.active_speakers.orEmpty() + daren?.profiles.orEmpty()).distinctBy { it.member_id }
}
