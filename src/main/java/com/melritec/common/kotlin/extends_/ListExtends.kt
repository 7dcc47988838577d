package com.melritec.common.kotlin.extends_

import android.os.Looper
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.melritec.common.kotlin.expansion.setDrawable
import com.melritec.core.uitls.LogUtils

// Small list, string, log and view helpers of the watchlist pages.

/** Adds the value's text to the list unless it is null. */
fun addIfNotNull(list: MutableList<String>, value: Any?) {
    if (value != null) {
        list.add(value.toString())
    }
}

fun isEmptyString(text: CharSequence?): Boolean = text.isNullOrEmpty()

fun logInfo(tag: String, message: String) {
    LogUtils.info(tag, message)
}

/** The target list holds the source's items afterwards, in order. */
fun <T> replaceAll(target: MutableList<T>, source: List<T>) {
    val copy = ArrayList(source)
    target.clear()
    target.addAll(copy)
}

/** Runs the block now, or with idleRun once the main thread is idle (skipped if the owner is destroyed by then). */
fun runOnIdle(idleRun: Boolean, owner: LifecycleOwner, block: () -> Unit) {
    if (!idleRun) {
        block()
        return
    }
    Looper.myQueue().addIdleHandler {
        if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            block()
        }
        false
    }
}

/** Sets the icon beside the text, tinted with the colour: direction 0 start, 1 top, 2 end, 3 bottom. */
fun TextView.setDrawableIcon(@DrawableRes icon: Int, @ColorRes tintColor: Int = 0, direction: Int = 0) {
    val drawable = ContextCompat.getDrawable(context, icon)?.mutate() ?: return
    setDrawable(drawable, drawable.intrinsicWidth, drawable.intrinsicHeight, tintColor, direction)
}

/** The resource the current theme shows for this one: the app has one theme, so the same resource. */
fun themeRes(res: Int): Int = res

/** The list holds the given items afterwards, in order (none for null). */
fun <T> MutableList<T>.updateList(list: List<T>?) {
    val copy = list?.let { ArrayList(it) }
    clear()
    if (copy != null) addAll(copy)
}

/** Same as [updateList]. */
fun <T> MutableList<T>.setAll(list: List<T>) = updateList(list)
