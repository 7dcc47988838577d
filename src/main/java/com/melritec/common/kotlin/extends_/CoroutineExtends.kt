package com.melritec.common.kotlin.extends_

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Coroutine starts for callers that name them through an object. */
object CoroutineExtends {
    /** [safeLaunch] in [scope]: a failure is logged, not thrown. */
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.safeLaunch(block)
}
