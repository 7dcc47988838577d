package com.melritec.android.mdcomment.export.util

import com.melritec.common.tracker.LbTrackerManager

/** Click tracking of the community's entries: the element's name with up to two values. */
object CommentTrackUtil {
    @JvmStatic
    fun trackClick(element: String, value1: String, value2: String) {
        LbTrackerManager.track(element, value1, value2)
    }
}
