package unnamed

import android.os.SystemClock
import android.view.View

/** A click listener that ignores a click within [intervalMs] of the last one it ran. */
fun View.setOnDebouncedClickListener(intervalMs: Long, block: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last == 0L || now - last >= intervalMs) {
            last = now
            block(it)
        }
    }
}

fun View.setOnDebouncedClick(block: (View) -> Unit) = setOnDebouncedClickListener(500L, block)

/** A plain click listener. */
fun View.onClick(block: (View) -> Unit) = setOnClickListener { block(it) }
