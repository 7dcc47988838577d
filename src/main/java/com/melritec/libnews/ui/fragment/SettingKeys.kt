/*
 * String key constants for the speed and language settings.
 */
package com.melritec.libnews.ui.fragment

object SettingKeys {
    const val speedKey: String = "key_setting_speed"
    const val languageKey = "key_setting_language"
}
