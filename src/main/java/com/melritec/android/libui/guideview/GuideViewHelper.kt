package com.melritec.android.libui.guideview

import android.content.Context
import appcontext.AppContextHolder

/** One-time guides: each key shows until it is marked shown, remembered on the device. */
class GuideViewHelper private constructor() {
    private val prefs get() = AppContextHolder.getContext().getSharedPreferences("guide_view", Context.MODE_PRIVATE)

    fun shouldShow(key: String): Boolean = !prefs.getBoolean(key, false)

    fun needShowGuide(key: String): Boolean = shouldShow(key)

    /** A guide's own flag as last stored, default until then. */
    fun getGuideFlag(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    fun markShown(key: String) {
        prefs.edit().putBoolean(key, true).apply()
    }

    fun markGuideShown(key: String) = markShown(key)

    companion object {
        @get:JvmName("instance")
        val instance: GuideViewHelper by lazy { GuideViewHelper() }

        fun getInstance(): GuideViewHelper = instance
    }
}
