package unnamed

import android.view.View

/** Enables or disables [view] (a disabled text shows greyed). */
fun setEnabled(view: View?, enabled: Boolean) {
    view?.isEnabled = enabled
}
