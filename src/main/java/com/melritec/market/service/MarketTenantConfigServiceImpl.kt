package com.melritec.market.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.mdmarket.export.router.MarketTenantConfigService

// All tenant config members use the interface's default implementations
@Route(path = "/market/tenantConfig/service")
class MarketTenantConfigServiceImpl : MarketTenantConfigService {
    /**
     * Nothing to set up, so the context is unused.
     */
    override fun init(context: Context?) {
    }
}
