/*
 * Runs onTick a bounded number of times in the lifecycle owner's coroutine scope, pausing
 * intervalMs after each tick, then reports one StopReason through onFinish. The stopped flag
 * shared by finish and stopSilently lets onFinish fire at most once per start.
 */
package com.melritec.account.helper

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PeriodicTicker(
    lifecycleOwner: LifecycleOwner,
    private val intervalMs: Long,
    private val maxRetryCount: Int,
    private val immediate: Boolean = true,
    private val firstDelayMs: Long = 0L,
    private val onTick: suspend (count: Int) -> Unit,
    private val onFinish: (StopReason) -> Unit
) {

    private var job: Job? = null

    @Volatile
    private var stopped = false

    private fun cancelJob() {
        job?.cancel()
        job = null
    }

    private val scope: LifecycleCoroutineScope = lifecycleOwner.lifecycleScope

    sealed class StopReason {
        /**主动取消或生命周期销毁导致*/
        object Cancelled : StopReason()

        /**主动调用stop停止*/
        object Stopped : StopReason()

        /**达到最大次数停止*/
        object Finished : StopReason()
    }

    /**
     * After stop() cancels the job, the loop's catch calls finish(Cancelled), which returns at
     * once, so the caller still sees Stopped.
     */
    private fun finish(reason: StopReason) {
        if (stopped) return
        stopped = true
        cancelJob()
        onFinish.invoke(reason)
    }

    fun cancel() {
        finish(StopReason.Cancelled)
    }

    /** 不触发回调，静默停止 */
    fun stopSilently() {
        stopped = true
        cancelJob()
    }

    fun stop() {
        finish(StopReason.Stopped)
    }

    fun start() {
        cancelJob()
        stopped = false
        job = scope.launch {
            try {
                // The count starts at 0 either way; firstDelayMs applies only when immediate is
                // false.
                val startCount = if (immediate) 0 else {
                    delay(firstDelayMs)
                    0
                }
                // With maxRetryCount 3, ticks 0, 1 and 2 each precede an intervalMs delay, so
                // Finished comes one interval after the last tick; zero or less gives no ticks.
                for (i in startCount until maxRetryCount) {
                    onTick.invoke(i)
                    delay(intervalMs)
                }
                finish(StopReason.Finished)
            } catch (ce: CancellationException) {
                //生命周期销毁
                finish(StopReason.Cancelled)
            }

        }
    }


}
