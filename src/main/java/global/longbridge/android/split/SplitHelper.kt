package global.longbridge.android.split

import android.content.res.Configuration
import appcontext.AppContextHolder

/**
 * Whether the app shows in a split (side by side) layout: a window at least 600 dp wide. The main
 * screen asks again when a split change is announced.
 */
object SplitHelper {
    var isSplit: Boolean = false
        private set

    fun handleSplit() {
        val config: Configuration = (AppContextHolder.getTopActivity() ?: AppContextHolder.getContext()).resources.configuration
        isSplit = config.screenWidthDp >= 600
    }
}
