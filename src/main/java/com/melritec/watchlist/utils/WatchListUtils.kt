package com.melritec.watchlist.utils

/** Watchlist helpers the main screen calls. */
object WatchListUtils {
    /** Drops the cached stock names when the main screen goes away. */
    @JvmStatic
    fun release() {
        WatchListManager.getInstance().clearCache()
    }
}
