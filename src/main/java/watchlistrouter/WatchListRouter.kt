package watchlistrouter

import com.melritec.core.router.RouteRequest
import com.melritec.core.router.RouterFactory
import com.melritec.core.router.annotation.ARPath
import com.melritec.watchlist.export.router.WatchListManagerService
import com.melritec.watchlist.export.router.WatchListTenantConfigService
import com.melritec.watchlist.export.router.WatchListWindowService

/**
 * The watchlist module's services as routes (built by RouterFactory, like AppRoutes).
 */
interface WatchListRoutes {
    @ARPath("/watchlist/manager/service")
    fun watchListManagerService(): RouteRequest<WatchListManagerService>

    @ARPath("/watchlist/manager/service")
    fun openManagerService(): RouteRequest<WatchListManagerService>

    @ARPath("/watchlist/tenantConfig/service")
    fun tenantConfigService(): RouteRequest<WatchListTenantConfigService>

    @ARPath("/watchlist/window/service")
    fun windowService(): RouteRequest<WatchListWindowService>
}

object WatchListRouter : WatchListRoutes by RouterFactory.getInstance().create(WatchListRoutes::class.java)
