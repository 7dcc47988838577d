package com.melritec.android.mdcomment.export.util

import com.melritec.common.tracker.LbTrackerManager

/** Tracking of the community's topic tags (hashtags): a tag's click and exposure with the page's parameter. */
object TopicTrackUtil {
    @JvmStatic
    fun trackClick(id: String, name: String, pageParameter: String?) {
        LbTrackerManager.trackClick("topic_tag", id, name, pageParameter ?: "")
    }

    @JvmStatic
    fun trackExposure(id: String, name: String, pageParameter: String?) {
        LbTrackerManager.track("topic_tag_exposure", id, name, pageParameter ?: "")
    }
}
