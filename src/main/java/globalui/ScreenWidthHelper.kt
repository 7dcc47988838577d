package globalui

import android.content.res.Resources
import eventbus.EventBusHelper

/**
 * The measured content widths of the wealth lists, one per screen configuration (key: the
 * screen's width in dp), so a list lays out its columns before its own first measure.
 */
object ScreenWidthHelper {
    private val widths = HashMap<String, Int>()

    @JvmStatic
    fun currentKey(): String = "w" + Resources.getSystem().configuration.screenWidthDp

    /** The width stored under the key, 0 while none was measured. */
    @JvmStatic
    fun getWidth(key: String): Int = widths[key] ?: 0

    /** Stores a measured width; a change of an already measured width posts a [GlobalUiEvent]. */
    @JvmStatic
    fun putWidth(key: String, width: Int) {
        val old = widths.put(key, width)
        if (old != null && old != width) {
            EventBusHelper.post(GlobalUiEvent(key, width))
        }
    }
}
