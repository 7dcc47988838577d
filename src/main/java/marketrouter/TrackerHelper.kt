package marketrouter

import com.melritec.android.mdmarket.export.router.MarketConfigureService
import com.melritec.android.mdmarket.export.router.MarketQuoteService
import com.melritec.android.mdmarket.export.router.MarketTenantConfigService
import com.melritec.core.router.RouteRequest
import com.melritec.core.router.RouterFactory
import com.melritec.core.router.annotation.ARPath

/**
 * The market module's services as routes (built by RouterFactory, like AppRoutes).
 */
interface MarketRoutes {
    @ARPath("/market/tenantConfig/service")
    fun marketTenantConfigService(): RouteRequest<MarketTenantConfigService>

    @ARPath("/market/configure/service")
    fun openMarketConfigureService(): RouteRequest<MarketConfigureService>

    @ARPath("/market/quote/service")
    fun marketQuoteService(): RouteRequest<MarketQuoteService>
}

/**
 * The market services' routes under each name their callers use.
 */
object TrackerHelper : MarketRoutes by RouterFactory.getInstance().create(MarketRoutes::class.java) {
    @JvmField
    val instance: TrackerHelper = this

    fun getRouter(): RouteRequest<MarketQuoteService> = marketQuoteService()

    fun getService(): RouteRequest<MarketTenantConfigService> = marketTenantConfigService()

    fun tenantConfigRoute(): RouteRequest<MarketTenantConfigService> = marketTenantConfigService()

    fun getConfigureService(): RouteRequest<MarketConfigureService> = openMarketConfigureService()

    fun marketConfigureService(): RouteRequest<MarketConfigureService> = openMarketConfigureService()

    fun marketConfigure(): RouteRequest<MarketConfigureService> = openMarketConfigureService()

    fun getMarketConfigure(): RouteRequest<MarketConfigureService> = openMarketConfigureService()

    /** getModules().getMarket().getService(): the MarketTenantConfigService. */
    fun getModules(): ServiceChain = ServiceChain { marketTenantConfigService() }

    /** getServiceRouter().getMarket().getService(): the MarketConfigureService. */
    fun getServiceRouter(): ServiceChain = ServiceChain { openMarketConfigureService() }

    /** One market service reached through a chain of calls. */
    class ServiceChain(private val route: () -> RouteRequest<*>) {
        fun getMarket(): ServiceChain = this

        fun getService(): Any? = route().navigate().get()
    }
}
