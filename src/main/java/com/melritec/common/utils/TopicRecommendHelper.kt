package com.melritec.common.utils

import android.content.Context

/** The stock page's topic-recommend banner: whether it has been shown on this device. */
object TopicRecommendHelper {
    private const val PREFS = "topic_recommend"

    fun hasShown(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("shown", false)
}
