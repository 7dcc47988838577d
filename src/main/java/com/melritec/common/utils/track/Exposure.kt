package com.melritec.common.utils.track

import android.os.Handler
import android.os.Looper

/** Something on screen that counts as seen once it stays visible long enough; then [action] runs once. */
open class ExposureItem(val key: String, val action: () -> Unit)

/** The same, for a deferred action of the page. */
class ExposureTask(key: String, action: () -> Unit) : ExposureItem(key, action)

/**
 * Queues exposures: an item added stays queued while its view is visible, and runs its action
 * after [EXPOSURE_MILLIS] unless it is removed before (it left the screen). Adding a key already
 * queued keeps the first.
 */
class ExposureTracker {
    private val handler = Handler(Looper.getMainLooper())
    private val pending = HashMap<String, Runnable>()

    fun add(item: ExposureItem) {
        if (pending.containsKey(item.key)) return
        val run = Runnable {
            pending.remove(item.key)
            item.action()
        }
        pending[item.key] = run
        handler.postDelayed(run, EXPOSURE_MILLIS)
    }

    fun addItem(item: ExposureItem) = add(item)

    fun remove(key: String) {
        pending.remove(key)?.let { handler.removeCallbacks(it) }
    }

    fun removeItem(key: String) = remove(key)

    companion object {
        const val EXPOSURE_MILLIS = 1000L
    }
}

/** The page an analytics event belongs to. */
data class TrackInfo(val pageName: String?)

/** Told an analytics event's description once it was recorded. */
interface ITrackCallback {
    fun onTrackCallback(description: String?)
}
