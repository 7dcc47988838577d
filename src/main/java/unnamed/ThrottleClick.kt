package unnamed

import android.view.View

/** A click listener that ignores a click within [intervalMs] of the last one it ran. */
fun View.onThrottleClick(intervalMs: Long, block: (View) -> Unit) = setOnDebouncedClickListener(intervalMs, block)
