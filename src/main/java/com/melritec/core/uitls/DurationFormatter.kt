package com.melritec.core.uitls

import java.util.Locale

/** A length of time as a clock shows it: "m:ss", or "h:mm:ss" from an hour on. */
object DurationFormatter {
    @JvmStatic
    fun format(millis: Long): String {
        val seconds = (millis / 1000).coerceAtLeast(0)
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s) else String.format(Locale.US, "%d:%02d", m, s)
    }
}
