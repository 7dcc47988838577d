package com.melritec.common.kotlin.extends_

import android.graphics.Paint
import android.os.SystemClock
import appcontext.AppContextHolder
import com.melritec.core.uitls.DebugLogUtil
import java.util.concurrent.Callable

/** The number a text holds, 0 when it holds none. */
fun parseFloatSafe(text: String?): Float = text?.trim()?.toFloatOrNull() ?: 0f

/** A string resource of the app. */
fun stringOf(res: Int): String = AppContextHolder.getContext().getString(res)

/** The item at [index] of an array, null outside it. */
fun <T> Array<T>?.safeGet(index: Int): T? = if (this != null && index in indices) this[index] else null

/** This paint with the given text size (px), anti-aliased. */
fun Paint.styled(textSize: Number? = null): Paint = apply {
    isAntiAlias = true
    textSize?.let { this.textSize = it.toFloat() }
}

private var traceName: String? = null
private var traceStart = 0L

/** Runs [block] as a named section; [traceStep] inside it logs each step's time since the section began when [config] gives a setting. */
fun traceBlock(name: String, config: Callable<*>? = null, block: () -> Unit) {
    val enabled = config?.call() != null
    traceName = if (enabled) name else null
    traceStart = SystemClock.elapsedRealtime()
    try {
        block()
    } finally {
        traceName = null
    }
}

/** Marks a step of the running [traceBlock] section. */
fun traceStep(step: String) {
    val name = traceName ?: return
    DebugLogUtil.log(name, "$step: ${SystemClock.elapsedRealtime() - traceStart} ms")
}

/** The item at [index] of a list, null outside it or for no list. */
fun <T> getOrNull(list: List<T>?, index: Int): T? = list?.getOrNull(index)
