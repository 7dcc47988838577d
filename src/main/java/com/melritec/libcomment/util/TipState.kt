package com.melritec.libcomment.util

import java.io.Serializable

/** A tip's text and how often and when it was last shown (kept in the cache between starts). */
data class TipState(val tip: String, var loop: Int = 1, var lastShowTime: Long = 0L) : Serializable

/**
 * When a tip may show again: not within [minInterval] ms of the last show, at most [maxLoop]
 * times, counting afresh after [resetInterval] ms without a show; it stays [duration] ms.
 */
data class TipConfig(
    val minInterval: Long = 30 * 60 * 1000L,
    val resetInterval: Long = 24 * 60 * 60 * 1000L,
    val maxLoop: Int = 3,
    val duration: Long = 5000L
) : Serializable
