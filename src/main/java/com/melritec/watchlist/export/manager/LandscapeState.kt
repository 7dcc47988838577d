package com.melritec.watchlist.export.manager

/** Whether the landscape watchlist was opened by hand (its button) rather than by turning the phone. */
object LandscapeState {
    @JvmStatic
    var isManualEnter: Boolean = false
        private set

    @JvmStatic
    fun setManualEnter(manual: Boolean) {
        isManualEnter = manual
    }
}
