package com.melritec.common.dataCenter

import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.WealthService

/**
 * Returns false when navigation yields no WealthService or the flag resolves to null.
 */
object WealthServiceChecker {
    /**
     * Get whether the wealth service is accessible
     */
    fun isWealthAccessible(): Boolean {
        // Resolve the 'WealthService' instance from the router
        return (AppRoutes.instance.openWealthService().build().navigation() as WealthService?)?.isWealthOpened
            ?: run { false }
    }
}
