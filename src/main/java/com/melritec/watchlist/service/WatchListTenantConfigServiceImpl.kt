/*
 * Answers watch list feature questions for other modules through ARouter by reading keys from the
 * TenantConfigManager instance on each call, caching nothing, and derives the tenant ID from a
 * string value with a fallback.
 */
package com.melritec.watchlist.service

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.common.manager.TenantConfigManager
import com.melritec.watchlist.export.router.WatchListTenantConfigService

@Route(path = "/watchlist/tenantConfig/service")
class WatchListTenantConfigServiceImpl : WatchListTenantConfigService {
    override fun init(context: Context?) {
    }

    override fun isWatchListEnabled(): Boolean {
        return TenantConfigManager.getInstance()
            .isFeatureEnabled("watch_list_smart_sorting")
    }

    override fun getTenantId(): String {
        return TenantConfigManager.getInstance()
            .getStringValue("name_code_display")
            .takeIf {
                // A null or empty config value falls back to "hk", so the returned ID is never
                // empty.
                !it.isNullOrEmpty()
            } ?: "hk"
    }

    override fun isTenantSortEnabled(): Boolean {
        return TenantConfigManager.getInstance()
            .isFeatureEnabled("market_us_option")
    }

}
