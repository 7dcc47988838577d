package com.melritec.common.dataCenter

/**
 * Generic watcher interface for when a follow count changes.
 * It is identified by a 'counterId' for easier management.
 */
interface CountWatcher {
    /**
     * Called when the follow count for a watched symbol changes.
     * @param counterId The counterId of the symbol whose count has been updated.
     * @param newCount The new follow count for the symbol.
     */
    fun onCountChanged(counterId: String, newCount: Int)
}
