package com.melritec.common.tracker

/** The properties a page adds to the analytics events sent while it shows. */
class TrackProperties {
    @JvmField
    var pageName: String? = null

    @JvmField
    var contentId: String? = null
}
