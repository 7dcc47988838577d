package unnamed

import android.view.View

/** A click listener that ignores a click within [intervalMs] of the last one it ran. */
fun View.onThrottleClick(intervalMs: Long, block: (View) -> Unit) = setOnDebouncedClickListener(intervalMs, block)

/** The same listener: the first click of each [intervalMs] runs [action]. */
fun View.throttleFirstClick(intervalMs: Long = 500L, action: (View) -> Unit) = onThrottleClick(intervalMs, action)
