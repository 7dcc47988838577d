package com.melritec.common.manager

import android.os.MessageQueue
import android.view.LayoutInflater
import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Inflates one layout into ViewPreloadManager.preloadedViews when the main looper goes idle (or at once through
 * preload()), unless the owner is already destroyed or the layout is already held.
 */
class IdlePreloadTask(
    @LayoutRes private val layoutRes: Int,
    private val inflater: LayoutInflater,
    private val lifecycle: LifecycleOwner?
) : MessageQueue.IdleHandler {

    fun preload() {
        if (lifecycle?.lifecycle?.currentState == Lifecycle.State.DESTROYED) return
        if (ViewPreloadManager.preloadedViews.containsKey(layoutRes)) return
        try {
            ViewPreloadManager.preloadedViews[layoutRes] = inflater.inflate(layoutRes, null, false)
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
    }

    override fun queueIdle(): Boolean {
        preload()
        ViewPreloadManager.idleTasks.remove(layoutRes)
        return false
    }
}
