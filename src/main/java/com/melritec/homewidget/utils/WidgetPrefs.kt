package com.melritec.homewidget.utils

import com.melritec.core.preferences.Preferences

/**
 * The home-screen widget's own preferences file, shared with the app.
 */
object WidgetPrefs {
    private val store: Preferences by lazy { Preferences("home_widget") }

    /** The stored value, or "" when none is kept. */
    @JvmStatic
    fun get(key: String): String = store.getString(key, "") ?: ""

    @JvmStatic
    fun set(key: String, value: String) {
        store.put(key, value)
    }
}
