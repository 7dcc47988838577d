package com.melritec.wealth.service

import com.melritec.common.dataCenter.base.DataCenterBase
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Currency conversions sent from this app, counted by the currency converted into, so that the
 * cash overview can show that a repayment by conversion is under way. One instance, from
 * DataCenter.getInstance().getService(ConvertDataManager::class.java).
 */
class ConvertDataManager : DataCenterBase() {
    private val watchers = CopyOnWriteArrayList<DataCallback>()
    private val counts = LinkedHashMap<String, Int>()

    val convertCounts: Map<String, Int>
        get() = LinkedHashMap(counts)

    fun addDataWatcher(watcher: DataCallback?) {
        if (watcher != null && !watchers.contains(watcher)) watchers.add(watcher)
    }

    fun removeDataWatcher(watcher: DataCallback?) {
        watchers.remove(watcher)
    }

    /** A conversion into currencyTo was accepted by the server. */
    fun onConverted(currencyTo: String?) {
        if (currencyTo == null) return
        counts[currencyTo] = (counts[currencyTo] ?: 0) + 1
        for (watcher in watchers) watcher.onDataUpdate(false)
    }
}
