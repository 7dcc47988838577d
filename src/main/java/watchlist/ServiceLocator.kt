package watchlist

import com.melritec.core.router.RouteRequest
import com.melritec.core.router.RouteResult
import com.melritec.watchlist.export.router.WatchListManagerService
import watchlistrouter.WatchListRouter

/**
 * The route to the watchlist manager service, under each name its callers use.
 */
object ServiceLocator {
    @JvmField
    val instance: ServiceLocator = this

    @JvmStatic
    fun watchListManagerRoute(): RouteRequest<WatchListManagerService> = WatchListRouter.watchListManagerService()

    @JvmStatic
    fun getWatchListRoute() = watchListManagerRoute()

    @JvmStatic
    fun watchListService() = watchListManagerRoute()

    @JvmStatic
    fun watchListManagerService() = watchListManagerRoute()

    @JvmStatic
    fun openWatchlistService() = watchListManagerRoute()

    @JvmStatic
    fun openWatchListManagerService() = watchListManagerRoute()

    @JvmStatic
    fun watchList() = watchListManagerRoute()

    @JvmStatic
    fun watchListManager() = watchListManagerRoute()

    @JvmStatic
    fun getWatchList() = watchListManagerRoute()

    @JvmStatic
    fun getWatchListManager() = watchListManagerRoute()

    @JvmStatic
    fun get() = watchListManagerRoute()

    @JvmStatic
    fun getModules(): ServiceLocator = this

    @JvmStatic
    fun getContainer(): RouteResult<WatchListManagerService> = watchListManagerRoute().navigate()
}
