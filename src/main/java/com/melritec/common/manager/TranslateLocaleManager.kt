package com.melritec.common.manager

import com.melritec.common.global.entity.Language

/** The translation locales offered by the remote config ("translate_locales"). */
object TranslateLocaleManager {
    @Volatile
    private var locales: List<Language> = emptyList()

    fun setConfigs(languages: List<Language>?) {
        locales = languages ?: emptyList()
    }
}
