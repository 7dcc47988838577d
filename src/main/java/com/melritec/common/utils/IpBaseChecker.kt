package com.melritec.common.utils

import com.melritec.common.manager.NetStateManager

/**
 * Checks where the device's IP is based (the server's ping answer: mainland or not, and the region) and tells
 * whether that changed since the last check.
 */
object IpBaseChecker {
    @JvmStatic
    fun checkIpBase(force: Boolean, callback: (Boolean) -> Unit) {
        val manager = NetStateManager.getInstance()
        val before = manager.mainland
        if (force) manager.mainland = null
        manager.checkMainland { mainland -> callback(before != null && before != mainland) }
    }

    /** A changed base re-reads the region (and the server time) from the server. */
    @JvmStatic
    fun applyIpBase(changed: Boolean, refresh: Boolean) {
        if (changed && refresh) NetStateManager.getInstance().fetchRegion()
    }
}
