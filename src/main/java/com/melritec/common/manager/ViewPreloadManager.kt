/*
 * Inflates layouts ahead of time with a skin-aware async inflater and stores each view by layout
 * id. takePreloadedView hands a stored view out once, after pointing its MutableContextWrapper
 * contexts at the consuming context. Skin helpers gathered during preload are stored under the
 * preload context's class name, and transferSkinHelpers later moves them to the real context's
 * skin delegate. scheduleIdlePreload registers an IdlePreloadTask with the main looper's idle
 * queue and keeps it so startIdlePreload can run it on demand.
 */
package com.melritec.common.manager

import android.content.Context
import android.content.MutableContextWrapper
import android.os.Looper
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleOwner
import com.melritec.common.SkinAsyncLayoutInflater
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import skin.support.app.SkinActivityLifecycle
import skin.support.widget.SkinCompatSupportable

object ViewPreloadManager {
    val preloadedViews = ConcurrentHashMap<Int, View>()
    private val preloadFinished = ConcurrentHashMap<Int, Boolean>()
    private val skinHelpersByContext = ConcurrentHashMap<String, List<WeakReference<SkinCompatSupportable>>>()
    private val contextsByName = mutableMapOf<String, WeakReference<Context>>()
    val idleTasks = SparseArray<IdlePreloadTask>()
    private var skinHelpersOverridden = false
    private val globalSkinHelpers = mutableListOf<WeakReference<SkinCompatSupportable>>()

    fun preloadLayouts(@LayoutRes layouts: IntArray, context: Context) {
        // Unwraps a MutableContextWrapper so the name and weak reference point at the real
        // context. Two contexts of the same class share one entry.
        val baseContext = if (context is MutableContextWrapper) context.baseContext else context
        val contextName = baseContext.javaClass.name
        contextsByName[contextName] = WeakReference(baseContext)

        // Without a skin delegate nothing is inflated, although the context name is already
        // recorded.
        val delegate = SkinActivityLifecycle.getInstance()?.getSkinDelegate(context) ?: return
        val inflater = SkinAsyncLayoutInflater(context, delegate)

        layouts.forEachIndexed { index, layoutRes ->
            if (!preloadedViews.containsKey(layoutRes)) {
                preloadFinished[layoutRes] = false
                inflater.inflate(layoutRes, null) { view, resid, _ ->
                    if (preloadFinished[resid] == true) {
                        return@inflate
                    } else {
                        view?.let { preloadedViews[resid] = it }
                        // Helpers are recorded only when the last layout's callback runs. If that
                        // layout was already preloaded and skipped, none are recorded.
                        if (index == layouts.size - 1) {
                            skinHelpersByContext[contextName] = delegate.skinHelpers
                        }
                    }
                }
            }
        }
    }

    fun startIdlePreload(@LayoutRes layoutRes: Int) {
        // A layout with no scheduled task makes this a no-op.
        idleTasks.get(layoutRes)?.preload()
    }

    fun markPreloaded(@LayoutRes layoutRes: Int) {
        if (preloadedViews.containsKey(layoutRes)) {
            preloadFinished[layoutRes] = true
        }
    }

    fun addGlobalSkinHelpers(helpers: List<WeakReference<SkinCompatSupportable>>) {
        // Nothing in this object clears the flag, so every later transfer reads from the global
        // list.
        skinHelpersOverridden = true
        globalSkinHelpers.addAll(helpers)
    }

    fun transferSkinHelpers(fromContext: String, toContext: Context) {
        val targetList = SkinActivityLifecycle.getInstance()?.getSkinDelegate(toContext)?.skinHelpers
        // Removing the entry means a second transfer from the same name finds no previous context.
        val prevContext = contextsByName.remove(fromContext)?.get()
        val sourceList = if (skinHelpersOverridden) {
            globalSkinHelpers
        } else {
            SkinActivityLifecycle.getInstance()?.getSkinDelegate(prevContext)?.skinHelpers
        }
        sourceList?.let {
            for (ref in it) {
                val helper = ref.get()
                if (helper is View) {
                    val ctx = helper.context
                    if (ctx is MutableContextWrapper) {
                        // Helper views whose context is a MutableContextWrapper are re-pointed at
                        // the new context.
                        ctx.baseContext = toContext
                    }
                }
            }
            targetList?.addAll(it)
        }

        // Helpers stored at preload time are also appended, and removing them means this happens
        // once.
        skinHelpersByContext.remove(fromContext)?.let { list ->
            targetList?.addAll(list)
        }
    }

    fun takePreloadedView(@LayoutRes layoutRes: Int, context: Context?): View? {
        if (context == null) return null
        // Removing the entry hands each view out at most once; a null context leaves it stored.
        return preloadedViews.remove(layoutRes)?.also { v -> rebaseViewContext(v, context) }
    }

    /**
     * Walks the whole view tree, rebasing each view whose context is a MutableContextWrapper.
     */
    private fun rebaseViewContext(view: View, context: Context) {
        if (view.context is MutableContextWrapper) {
            (view.context as MutableContextWrapper).baseContext = context
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                rebaseViewContext(view.getChildAt(i), context)
            }
        }
    }

    fun scheduleIdlePreload(@LayoutRes layoutRes: Int, inflater: LayoutInflater, lifecycle: LifecycleOwner?) {
        val task = IdlePreloadTask(layoutRes, inflater, lifecycle)
        idleTasks.put(layoutRes, task)
        // The task is also kept in idleTasks so startIdlePreload can trigger it before the queue
        // goes idle.
        Looper.getMainLooper().queue.addIdleHandler(task)
    }
}
