package com.melritec.common.kotlin.expansion

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ExpansionUtil {
    /** Runs [block] on the main thread after [delayMs], unless [owner] is destroyed first. */
    @JvmStatic
    fun runDelayed(owner: LifecycleOwner, delayMs: Long, block: Runnable) {
        owner.lifecycleScope.launch {
            delay(delayMs)
            block.run()
        }
    }
}
