package com.melritec.common.utils

import com.melritec.common.utils.trackdata.TrackDataUtils

/** Records a page's pull-to-refresh as a tracking event. */
object RefreshTracker {
    @JvmStatic
    fun trackPullRefresh() = TrackDataUtils.trackEvent("pull_refresh", null)
}
