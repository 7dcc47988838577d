/*
 * Answers the market module's tenant feature-switch questions entirely through default methods.
 * Each one looks up a single key in the TenantConfigManager singleton at the moment it is called.
 * Implementers inherit these answers and can override individual defaults, but they cannot replace
 * the private lookup.
 */
package com.melritec.android.mdmarket.export.router

import com.alibaba.android.arouter.facade.template.IProvider
import com.melritec.common.manager.TenantConfigManager

interface MarketTenantConfigService : IProvider {

    fun isMarketEditEnabled(): Boolean = isSwitchOn("market_edit")

    fun isLiveTradingEnabled(): Boolean = isSwitchOn("livetrading_switch")

    /**
     * This is a property rather than a function, but its getter re-reads the switch on every
     * access, so the value is never cached.
     */
    val isMarketUsEnabled: Boolean
        get() = isSwitchOn("market_us")

    fun isMarketDiscoverEnabled(): Boolean = isSwitchOn("market_discover")

    fun isSettingMarketEnabled(): Boolean = isSwitchOn("setting-market")

    fun isSettingWatchlistEnabled(): Boolean = isSwitchOn("setting-watchlist")

    fun isStockConnectEnabled(): Boolean = isSwitchOn("market_stock_connect")

    fun isShareEnabled(): Boolean = isSwitchOn("share")

    fun isPageSettingEnabled(): Boolean = isSwitchOn("setting-page")

    fun isSettingQuotesEnabled(): Boolean = isSwitchOn("setting-quotes")

    fun isSettingControlEnabled(): Boolean = isSwitchOn("setting-control")

    fun isSettingPriceAlertEnabled(): Boolean = isSwitchOn("setting-pricealert")

    fun isDiscoverToolsEnabled(): Boolean = isSwitchOn("market_discover_tools")

    /**
     * Passes needCNHK = true, so the stock-connect switch alone is enough. With only
     * market_stock_connect on, this returns true, even though getMarketPortalTabs() with its
     * default argument returns an empty list.
     */
    fun isMarketPortalTabsEnabled(): Boolean = getMarketPortalTabs(needCNHK = true).isNotEmpty()

    fun isEnabledByDefault(): Boolean = true

    fun getTenantId(): String = ""

    /**
     * The additions always follow the same order: cn, hk, sg, us, and then stock connect only when
     * needCNHK is true. Each switch key also serves as the tab identifier.
     */
    fun getMarketPortalTabs(needCNHK: Boolean = false): ArrayList<String> {
        return ArrayList<String>().apply {
            if (isSwitchOn("market_cn")) {
                add("market_cn")
            }
            if (isSwitchOn("market_hk")) {
                add("market_hk")
            }
            if (isSwitchOn("market_sg")) {
                add("market_sg")
            }
            if (isSwitchOn("market_us")) {
                add("market_us")
            }
            if (needCNHK && isSwitchOn("market_stock_connect")) {
                add("market_stock_connect")
            }
        }
    }

    // 租户配置开关
    private fun isSwitchOn(key: String): Boolean = TenantConfigManager.getInstance().isFeatureEnabled(key)
}
