package com.melritec.common.manager

import java.util.Locale

/** Names of content languages, in the app's language. */
object LanguageManager {
    fun getName(languageCode: String?): String {
        if (languageCode.isNullOrEmpty()) return ""
        val locale = Locale.forLanguageTag(languageCode.replace('_', '-'))
        return locale.getDisplayName(Locale.getDefault()).ifEmpty { languageCode }
    }
}
