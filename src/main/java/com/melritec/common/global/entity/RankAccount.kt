package com.melritec.common.global.entity

/** A capital account whose results rank the member's badges (the medal wall's account picker). */
data class RankAccount(
    val aaid: String? = null,
    val name: String? = null,
    val selected: Boolean = false
)
