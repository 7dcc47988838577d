package com.melritec.core.uitls

import android.os.Build
import appcontext.AppContextHolder
import java.util.Collections
import java.util.Comparator
import java.util.concurrent.CopyOnWriteArrayList

/*
 * 安全的排序工具，兼容所有 Android 版本
 *
 * 兼容性说明：
 * - Android 8.0+ (API 26+): 直接使用 Collections.sort()
 * - Android 8.0 以下 (API < 26): CopyOnWriteArrayList 先复制到 ArrayList 排序，再替换原列表内容
 *
 * 排序失败时记录日志；AppContextHolder.isRelease() 为 true 时吞掉异常，否则重新抛出
 *
 * 使用方式：
 * - 自然排序: list.safeSort()
 * - 自定义排序: list.safeSortWith(comparator)
 * - 数组排序: array.safeSortArray()
 * - 数组自定义排序: array.safeSortArrayWith(comparator)
 */

/**
 * 记录排序错误日志
 * 使用统一 TAG，方便全局过滤
 */
private fun logSortError(msg: String = "", e: Exception) {
    // With msg "safeSort failed", this writes "safeSort failed : <message>" followed by the stack
    // trace on the next lines.
    LogUtils.logError("SortUtils", msg + " : " + e.message + "\n" + LogUtils.getStackTraceString(e))
}

/**
 * 安全的自然排序
 *
 * 兼容策略：
 * - API >= 26 (Android 8.0+): 直接使用 Collections.sort()
 * - API < 26 且列表是 CopyOnWriteArrayList: 包装成 ArrayList 排序后替换
 * - 其他情况: 使用 Collections.sort() 直接排序
 *
 * @receiver 待排序的列表
 */
fun <T : Comparable<T>> MutableList<T>?.safeSort() {
    // Null or fewer than two elements returns without sorting.
    if (this == null || size < 2) return

    try {
        // Below API 26 Collections.sort writes back through ListIterator.set, which
        // CopyOnWriteArrayList iterators reject. So sort a copy and refill the list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
            && this is CopyOnWriteArrayList<T>
        ) {
            synchronized(this) {
                val tempList = ArrayList(this)
                Collections.sort(tempList)
                for (i in tempList.indices) this[i] = tempList[i]
            }
        } else {
            Collections.sort(this)
        }
    } catch (e: UnsupportedOperationException) {
        logSortError("!!! IMMUTABLE_LIST safeSort failed", e)
        // Release builds log and carry on with the list unsorted. Other builds rethrow.
        if (!AppContextHolder.isRelease()) {
            throw e
        }
    } catch (e: Exception) {
        logSortError("safeSort failed", e)
        if (!AppContextHolder.isRelease()) {
            throw e
        }
    }
}

/**
 * 安全的自定义排序
 * @receiver 待排序的列表
 * @param comparator 比较器
 */
fun <T> MutableList<T>?.safeSortWith(
    comparator: Comparator<in T>?
) {
    // A null comparator skips sorting instead of falling back to natural order.
    if (this == null || size < 2 || comparator == null) return

    try {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
            && this is CopyOnWriteArrayList<T>
        ) {
            synchronized(this) {
                val tempList = ArrayList(this)
                Collections.sort(tempList, comparator)
                for (i in tempList.indices) this[i] = tempList[i]
            }
        } else {
            Collections.sort(this, comparator)
        }
    } catch (e: UnsupportedOperationException) {
        logSortError("!!! IMMUTABLE_LIST safeSort failed", e)
        if (!AppContextHolder.isRelease()) {
            throw e
        }
    } catch (e: Exception) {
        logSortError("safeSort failed", e)
        if (!AppContextHolder.isRelease()) {
            throw e
        }
    }
}

/**
 * 安全的数组排序
 * @receiver 待排序的数组
 */
fun <T : Comparable<T>> Array<T>?.safeSortArray() {
    if (this == null || size < 2) return

    try {
        // Catches ClassCastException and comparator contract violations as well as null elements.
        java.util.Arrays.sort(this)
    } catch (e: Exception) {
        logSortError("Array safeSort failed", e)
        if(!AppContextHolder.isRelease()){
            throw e
        }
    }
}

/**
 * 安全的数组自定义排序
 * @receiver 待排序的数组
 * @param comparator 比较器
 */
fun <T> Array<T>?.safeSortArrayWith(
    comparator: Comparator<in T>?
) {
    if (this == null || size < 2 || comparator == null) return

    try {
        java.util.Arrays.sort(this, comparator)
    } catch (e: Exception) {
        logSortError("Array safeSort failed", e)
        if(!AppContextHolder.isRelease()){
            throw e
        }
    }
}

/** The safe sorts as SortUtils.x(list, ...) for callers that name the class (sort = safeSortWith). */
object SortUtils {
    @JvmStatic
    fun <T> safeSortWith(list: MutableList<T>?, comparator: Comparator<in T>?) = list.safeSortWith(comparator)

    @JvmStatic
    @JvmName("safeSortWithFunction")
    fun <T> safeSortWith(list: MutableList<T>?, comparator: (T, T) -> Int) = list.safeSortWith(Comparator(comparator))

    @JvmStatic
    fun <T> sort(list: MutableList<T>?, comparator: Comparator<in T>?) = list.safeSortWith(comparator)

    @JvmStatic
    fun <T : Comparable<T>> safeSort(list: MutableList<T>?) = list.safeSort()
}
