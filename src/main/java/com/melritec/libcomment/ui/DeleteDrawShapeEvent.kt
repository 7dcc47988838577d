package com.melritec.libcomment.ui

/**
 * Which detail pages leave out the author's certification line on their articles: a member's or
 * media account's own page already shows it in the page header.
 */
object DeleteDrawShapeEvent {
    private val HIDING_TYPES = setOf("Media", "Member")

    @JvmStatic
    fun hidesCertification(inDetailType: String?): Boolean = inDetailType in HIDING_TYPES
}
