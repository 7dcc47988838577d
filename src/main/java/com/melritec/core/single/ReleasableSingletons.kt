/*
 * Caches one instance per class and builds it on first request under a lock object kept for that
 * class. On first creation each class is recorded either in a deque of releasable classes or in a
 * set of permanent ones. Releasing drops the cached instance under the same lock, so the next
 * request builds a new one. During release the global hook runs first, then every no-argument
 * @ReleaseAction method declared on the instance's runtime class. Permanent classes are never
 * released.
 */
package com.melritec.core.single

import com.melritec.core.uitls.LogUtils
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.CopyOnWriteArraySet
import java.util.function.Consumer
import java.util.function.Supplier

/**
 * @ClassName: ReleasableSingletons
 * @Description: 可释放（可重建）单例管理器
 *
 * - 以 releasable = true 创建的单例可通过 [release] 释放，下次访问时重新创建
 * - 以 releasable = false 创建的单例永久存活，不会被释放
 * - 释放时先回调 [setReleaseHook] 设置的 hook，再调用实例类中标注 @ReleaseAction 的无参方法
 */
object ReleasableSingletons {

    private const val TAG = "ReleasableSingletons"
    private const val DEBUG = false

    /**
     * One monitor per class, created on the first getOrCreate for it and never removed;
     * releaseInstance treats a missing lock as "never created".
     */
    private val locks = ConcurrentHashMap<Class<*>, Any>(128)
    /**
     * Current instance per class; release removes the entry, which is what makes the next get
     * build a fresh one.
     */
    private val instances = ConcurrentHashMap<Class<*>, Any>(128)

    // 可释放单例的类
    private val releasableClasses = ConcurrentLinkedDeque<Class<*>>()

    // 永久单例的类，不参与释放
    private val permanentClasses = CopyOnWriteArraySet<Class<*>>()

    private val resetCallbacks = ConcurrentHashMap<Any, () -> Unit>()

    /**
     * Returns the live deque rather than a copy, so LastReleasableClass polling it changes what is
     * registered here.
     */
    fun getReleasableClasses(): ConcurrentLinkedDeque<Class<*>> = releasableClasses

    /** A releasable singleton: [release] drops it and the next call creates a new one. */
    @JvmStatic
    fun <T : Any> get(clazz: Class<T>, supplier: Supplier<T>): T {
        return getOrCreate(clazz, supplier, true)
    }

    @JvmStatic
    fun <T : Any> get2(clazz: Class<T>, supplier: Supplier<T>): T {
        // Passes releasable = false, so the class lands in permanentClasses and release() will
        // never drop it.
        return getOrCreate(clazz, supplier, false)
    }

    @JvmStatic
    fun <T : Any> getOrCreate(clazz: Class<T>, supplier: Supplier<T>, releasable: Boolean): T {
        // Lock-free fast path for the common case where the instance already exists.
        val singleton = instances[clazz]
        if (singleton != null) {
            return singleton as T
        }
        // Plain get first avoids computeIfAbsent when the lock exists; computeIfAbsent makes
        // racing threads share one lock object per class.
        val lock = locks[clazz] ?: locks.computeIfAbsent(clazz) { Any() }

        synchronized(lock) {
            // Re-check under the lock: another thread may have built the instance while this one
            // waited, and skipping this would run the supplier twice.
            val singletonIf = instances[clazz]
            if (singletonIf != null) {
                return singletonIf as T
            }
            // The supplier runs while the class lock is held; if it throws, nothing is stored and
            // the class is not registered.
            val singleton2 = supplier.get()
            instances[clazz] = singleton2
            // Once permanent, a class stays permanent. Example: get(A) adds A to the deque,
            // release(A) removes it, and a later get2(A) makes A permanent for good.
            if (!permanentClasses.contains(clazz)) {
                if (releasable) {
                    releasableClasses.add(clazz)
                } else {
                    permanentClasses.add(clazz)
                }
            }
            return singleton2
        }
    }

    /**
     * Only methods declared directly on this class are scanned, not inherited ones; private and
     * static methods are included.
     */
    private fun findReleaseActions(clazz: Class<*>): List<Method> {
        val list = ArrayList<Method>()
        for (method in clazz.declaredMethods) {
            if (method.isAnnotationPresent(ReleaseAction::class.java)) {
                if (method.parameterTypes.isNotEmpty()) {
                    LogUtils.logWarning(TAG, clazz.name + "#" + method.name + ": @ReleaseAction MUST have no args, skipped")
                } else {
                    list.add(method)
                }
            }
        }
        // Several marked methods are allowed and all of them run; this only logs it.
        if (list.size > 1) {
            LogUtils.logInfo(
                TAG,
                clazz.name + ": @ReleaseAction more than one method marked " + list.joinToString { it.name }
            )
        }
        return list
    }

    private fun invokeReleaseAction(method: Method, receiver: Any?, clazz: Class<*>) {
        try {
            // Needed so private @ReleaseAction methods can be invoked.
            method.isAccessible = true
            method.invoke(receiver)
        } catch (e: Throwable) {
            LogUtils.logWarning(TAG, clazz.name + "#" + method.name + ": @ReleaseAction invoke failed", e)
        }
    }

    @JvmStatic
    fun registerRunnable(obj: Any, resetCallback: Runnable) {
        registerCallback(obj) { resetCallback.run() }
    }

    @JvmStatic
    fun registerCallback(obj: Any, resetCallback: () -> Unit) {}

    @JvmStatic
    fun <T : Any> release(clazz: Class<T>) {
        // The instance is dropped first, then the class is taken out of the releasable deque.
        releaseInstance(clazz)
        releasableClasses.remove(clazz)
    }

    @JvmStatic
    fun releaseAll() {
        LogUtils.logInfo(TAG, "releaseAll called in non-SDK build, skipped")
    }

    private fun releaseInstance(clazz: Class<*>) {
        val lock = locks[clazz] ?: return
        synchronized(lock) {
            // Permanent classes keep their instance even when release is requested.
            if (permanentClasses.contains(clazz)) return
            // remove returns null if the instance was already released, in which case neither the
            // hook nor the actions run.
            instances.remove(clazz)?.let { instance ->
                try {
                    // If the hook throws, the error is logged and the @ReleaseAction methods still
                    // run.
                    releaseHook?.accept(instance)
                } catch (e: Throwable) {
                    LogUtils.logError(TAG, clazz.name + " release:", e)
                }
                // Uses the instance's runtime class, which may be a subclass of the requested
                // class, so actions declared there are found.
                for (method in findReleaseActions(instance.javaClass)) {
                    // 静态方法无需实例
                    val receiver = if (Modifier.isStatic(method.modifiers)) null else instance
                    invokeReleaseAction(method, receiver, instance.javaClass)
                }
            }
        }
    }

    /**
     * Volatile so a hook set on one thread is visible to threads that release; setting a new hook
     * replaces the previous one.
     */
    @Volatile
    private var releaseHook: Consumer<Any>? = null

    @JvmStatic
    fun setReleaseHook(hook: Consumer<Any>) {
        releaseHook = hook
    }
}
