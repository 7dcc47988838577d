package unnamed

import android.view.MotionEvent
import android.view.View

/** A click that shrinks the view a little while it is pressed, then runs [action]. */
fun View.shrinkClick(action: (View) -> Unit) {
    setOnTouchListener { v, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> v.animate().scaleX(0.95f).scaleY(0.95f).setDuration(80).start()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.animate().scaleX(1f).scaleY(1f).setDuration(80).start()
        }
        false
    }
    setOnClickListener { action(it) }
}
