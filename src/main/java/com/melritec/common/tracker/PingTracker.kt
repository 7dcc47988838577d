package com.melritec.common.tracker

/** The last ping times (ms) to the mainland and Hong Kong hosts, as the engine reports them. */
object PingTracker {
    @JvmField
    val cnPings = ArrayList<Long>()

    @JvmField
    val hkPings = ArrayList<Long>()
}
