/*
 * A no-op WealthDataEngineBase that always reports "Dummy" as its name and an empty state. It
 * keeps no watchers, so none of them ever get callbacks, and every refresh, reload or reset call
 * does nothing.
 */
package com.melritec.wealth.service.wealthdata

import com.melritec.common.dataCenter.base.DataCenterBase.DataCallback
import com.melritec.wealth.service.wealthdata.engine.WealthDataEngineBase

class EmptyWealthDataProvider : WealthDataEngineBase() {
    override fun getProviderName(): String {
        return "Dummy"
    }

    override fun addWatcher(watcher: DataCallback) {

    }

    override fun removeWatcher(watcher: DataCallback) {

    }

    override fun setRealtimeEnabled(enable: Boolean) {

    }

    override fun refreshData() {

    }

    override fun reloadData() {
    }

    override fun refreshLocal() {
    }

    override fun resetState() {

    }

    override fun addDataWatcher(watcher: DataCallback) {

    }

    override fun removeDataWatcher(watcher: DataCallback) {
    }
    override fun refresh() {
    }

    override fun isEmptyState(): Boolean {
        return true
    }

}
