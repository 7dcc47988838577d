package com.melritec.common.dataCenter

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.api.ApiService
import com.melritec.common.global.entity.StockStartWrap
import com.melritec.common.kotlin.extends_.toSafeInt
import com.melritec.core.single.ReleasableSingletons
import com.melritec.core.uitls.JsonUtils
import com.melritec.core.uitls.NumberUtils2
import callback.RequestCallback2
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Singleton via instance. It caches the last follow count per counterId and keeps watchers per
 * counterId.
 */
class StockFollowCountDataCenter private constructor() {

    private val counts: MutableMap<String, Int> = LinkedHashMap()
    private val watchers: ConcurrentHashMap<String, CopyOnWriteArraySet<CountWatcher>> = ConcurrentHashMap()

    /**
     * 更新关注数据
     * @param result 关注数据
     */
    private fun updateCounts(result: StockStartWrap?) {
        result?.stars?.let { list ->
            for (start in list) {
                // Entries with a null id or null count are skipped, so any earlier cached count
                // for that id stays.
                val counterId = start.counter_id ?: continue
                val count = start.count?.toSafeInt() ?: continue
                // Store the count
                this@StockFollowCountDataCenter.counts[counterId] = count
                // Notify all registered watchers for this specific symbol
                watchers[counterId]?.forEach {
                    // Watchers are called on every update, even when the count did not change.
                    it.onCountChanged(counterId, count)
                }
            }
        }
    }

    /**
     * 格式化关注数据，百万以上显示 <m>，千以上显示 <k>
     * @param count 关注数量
     */
    fun formatCount(count: Int?): String {
        if (count != null) {
            return when {
                // For example, 2_500_000 gives "2.5m" and 1500 gives "1.5k". Values below 1000,
                // including negatives, print as plain integers, and null gives "".
                count >= 1000_000 -> "${NumberUtils2.formatDecimal(count / 1000_000.0, 1)}m"
                count >= 1000 -> "${NumberUtils2.formatDecimal(count / 1000.0, 1)}k"
                else -> count.toString()
            }
        }
        return ""
    }

    /**
     * 请求关注数据
     * @param counterIds 股票ID列表
     */
    fun requestCounts(counterIds: List<String>?) {
        // A null or empty list sends no request.
        if (counterIds.isNullOrEmpty()) return
        val json = JsonUtils.toJson(counterIds)
        ApiService.api.updateStockStars(json).enqueue(object : RequestCallback2<StockStartWrap>{

            override fun onReqSuccess(result: StockStartWrap?) {
                this@StockFollowCountDataCenter.updateCounts(result)
            }

            // Failures are ignored, and cached counts stay as they were.
            override fun onReqFailed(code: Int, msg: String?) {
            }

        })
    }

    /**
     * Calls the API with the provided list of counterIds, updating data upon success.
     * Invokes callbacks based on the success or failure of the request.
     *
     * @param counterIds The list of counterIds to fetch data for.
     * @param callback The callback to handle the result (onSuccess, onFailure).
     */
    fun requestCountsWithCallback(counterIds: List<String>?, callback: FollowCountCallback?) {
        // Null or empty input reports code -1 without calling the API.
        if (counterIds.isNullOrEmpty()) {
            callback?.onFailure(-1, "Counter IDs are empty or null")
            return
        }

        val json = JsonUtils.toJson(counterIds)
        ApiService.api.updateStockStars(json).enqueue(object : RequestCallback2<StockStartWrap> {
            override fun onReqSuccess(result: StockStartWrap?) {
                // The cache is updated and watchers are notified before the caller's onSuccess
                // runs.
                this@StockFollowCountDataCenter.updateCounts(result)
                callback?.onSuccess(result)
            }

            override fun onReqFailed(code: Int, msg: String?) {
                callback?.onFailure(code, msg)
            }
        })
    }

    /**
     * Watch for updates for a single symbol
     * @param lifecycle The lifecycle the watcher is bound to.
     * @param counterId The counterId of the symbol to watch.
     * @param watcher The watcher to notify of changes.
     */
    fun watchCount(lifecycle: Lifecycle?, counterId: String?, watcher: CountWatcher?) {
        // With a null lifecycle, the watcher stays registered until unwatchCount or unwatchAll
        // removes it.
        if (counterId == null || watcher == null) return

        // Ensure we unregister this specific watcher when the lifecycle is destroyed
        lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                unwatchCount(counterId, watcher)
            }
        })

        // Add the new watcher to the appropriate set
        val watcherSet = watchers[counterId] ?: CopyOnWriteArraySet()
        // The set ignores a second add of an equal watcher, but each call still adds another
        // lifecycle observer.
        watcherSet.add(watcher)
        watchers[counterId] = watcherSet

        // Immediately notify the watcher with the most recent data if it exists
        this@StockFollowCountDataCenter.counts[counterId]?.let { currentCount ->
            watcher.onCountChanged(counterId, currentCount)
        }
    }

    /**
     * Stop watching a single symbol for a specific watcher
     * @param counterId The counterId to stop watching.
     * @param watcher The watcher to remove.
     */
    fun unwatchCount(counterId: String?, watcher: CountWatcher?) {
        // If this counterId/watcher pair is not registered, the watcher is removed from every
        // counterId instead.
        if (counterId.isNullOrEmpty() || !watchers.containsKey(counterId) || watchers[counterId]?.contains(watcher) != true) {
            unwatchAll(watcher)
            return
        }

        watchers[counterId]?.apply {
            remove(watcher)
            // If the set for this symbol is now empty, remove the symbol key itself for cleanliness
            if (isEmpty()) {
                watchers.remove(counterId)
            }
        }
    }
    fun unwatchAll(watcher: CountWatcher?){
        if (watcher == null) return
        // ConcurrentHashMap allows removing keys during forEach without a
        // ConcurrentModificationException.
        watchers.forEach { (symbol, watcherSet) ->
            watcherSet.remove(watcher)
            // If the set for the symbol is now empty, remove the key
            if (watcherSet.isEmpty()) {
                watchers.remove(symbol)
            }
        }
    }

    companion object {
        @JvmStatic
        val instance: StockFollowCountDataCenter
            get() = ReleasableSingletons.get2(StockFollowCountDataCenter::class.java) { StockFollowCountDataCenter() }
    }

}
