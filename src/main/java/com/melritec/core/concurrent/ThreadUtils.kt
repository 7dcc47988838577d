package com.melritec.core.concurrent

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** Main-thread posting and the shared background executors. */
object ThreadUtils {

    @JvmField
    val instance: ThreadUtils = this

    @JvmField
    val handler: Handler = Handler(Looper.getMainLooper())

    @JvmField
    val main: Handler = handler

    @JvmField
    val EXECUTOR: ExecutorService = Executors.newCachedThreadPool()

    @JvmField
    val IO_EXECUTOR: ExecutorService = EXECUTOR

    @JvmField
    val BACKGROUND_EXECUTOR: ExecutorService = EXECUTOR

    @JvmField
    val executor: ExecutorService = EXECUTOR

    @JvmField
    val backgroundExecutor: ExecutorService = EXECUTOR

    /** Hands the shared pool to clients that take an ExecutorService (e.g. OkHttp's Dispatcher). */
    @JvmField
    val EXECUTORS: Pool = Pool()

    class Pool {
        fun getExecutorService(): ExecutorService = EXECUTOR
    }

    @JvmStatic fun getExecutor(): ExecutorService = EXECUTOR
    @JvmStatic fun getMainExecutor(): java.util.concurrent.Executor = java.util.concurrent.Executor { runOnUiThread(it) }

    @JvmStatic fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    @JvmStatic fun submit(task: Runnable): Future<*> = EXECUTOR.submit(task)
    @JvmStatic fun execute(task: Runnable) = EXECUTOR.execute(task)
    @JvmStatic fun runInBackground(task: Runnable) = EXECUTOR.execute(task)

    @JvmStatic fun post(task: Runnable) { handler.post(task) }
    /** A null task is nothing to post or remove, as with a Handler. */
    @JvmStatic fun postDelayed(task: Runnable?, delayMillis: Long) { task?.let { handler.postDelayed(it, delayMillis) } }
    @JvmStatic fun removeCallbacks(task: Runnable?) { task?.let { handler.removeCallbacks(it) } }

    /** Runs now when already on the main thread, else posts it there. */
    @JvmStatic
    fun runOnUiThread(task: Runnable) {
        if (isMainThread()) task.run() else handler.post(task)
    }

    @JvmStatic fun runOnUi(task: Runnable) = runOnUiThread(task)
    @JvmStatic fun runOnMain(task: Runnable) = runOnUiThread(task)
    @JvmStatic fun runOnMainThread(task: Runnable) = runOnUiThread(task)
    @JvmStatic fun runDelayed(task: Runnable, delayMillis: Long) = postDelayed(task, delayMillis)
    @JvmStatic fun runOnUiDelayed(task: Runnable, delayMillis: Long) = postDelayed(task, delayMillis)
    @JvmStatic fun runOnUiThreadDelayed(task: Runnable?, delayMillis: Long) = postDelayed(task, delayMillis)
    @JvmStatic fun runOnMainThreadDelayed(task: Runnable?, delayMillis: Long) = postDelayed(task, delayMillis)
}
