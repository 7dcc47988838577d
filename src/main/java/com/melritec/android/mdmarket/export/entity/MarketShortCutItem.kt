package com.melritec.android.mdmarket.export.entity

import java.util.Locale

/**
 * One fund-home shortcut: its id, its title in the three app languages, the link it opens and its
 * icon (a resource, or light/dark image URLs). option marks it addable or removable while the
 * shortcut list is edited.
 */
data class MarketShortCutItem(
    val id: String,
    val titleCn: String?,
    val titleHk: String?,
    val titleEn: String?,
    val linkUrl: String,
    val iconResId: Int,
    val iconUrlLight: String = "",
    val iconUrlDark: String = "",
    var option: Option? = null
) {
    /** The title in the current app language, falling back to the English one. */
    val displayTitle: String
        get() {
            val locale = Locale.getDefault()
            val title = when {
                locale.language != "zh" -> titleEn
                locale.country == "CN" || locale.script == "Hans" -> titleCn
                else -> titleHk
            }
            return if (title.isNullOrEmpty()) titleEn ?: titleCn ?: "" else title
        }

    companion object {
        enum class Option { NONE, ADDABLE, REMOVEABLE }

        @JvmStatic
        fun newDefaultItem(id: String, titleCn: String?, titleHk: String?, titleEn: String?, linkUrl: String, iconResId: Int) =
            MarketShortCutItem(id, titleCn, titleHk, titleEn, linkUrl, iconResId)
    }
}
