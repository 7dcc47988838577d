package com.melritec.common.kotlin.extends_

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Returns a function that runs [action] with the last argument it got, once [waitMs] have passed without a
 * further call (each call restarts the wait), in [scope].
 */
fun <T> debounce(waitMs: Long, scope: CoroutineScope, action: (T) -> Unit): (T) -> Unit {
    var job: Job? = null
    return { value: T ->
        synchronized(action) {
            job?.cancel()
            job = scope.launch {
                delay(waitMs)
                action(value)
            }
        }
    }
}

/** launch that logs and swallows a failure of [block] instead of crashing the scope. */
fun CoroutineScope.safeLaunch(block: suspend CoroutineScope.() -> Unit): Job = launch {
    try {
        block()
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}

/** Runs [block] on the main thread and hands back its result. */
suspend fun <T> withMainContext(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Main, block)
