package unnamed

import android.view.View

/** A click listener that ignores a click within half a second of the last one it ran. */
fun View.setSafeOnClickListener(block: (View) -> Unit) = setOnDebouncedClickListener(500L, block)
