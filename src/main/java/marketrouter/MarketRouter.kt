package marketrouter

import com.melritec.common.global.entity.StockGroup
import com.melritec.common.router.RouterPaths
import com.melritec.core.router.RouteRequest
import com.melritec.core.router.RouterFactory
import com.melritec.core.router.annotation.ARParam
import com.melritec.core.router.annotation.ARPath

/** The market screens the watchlist opens for a group. */
interface WatchListMarketRoutes {
    /** The group's stock editor (order, remove, move to a group). */
    @ARPath(RouterPaths.MarketPaths.rankGroupEdit)
    fun manageStock(@ARParam("group") group: StockGroup?, @ARParam("support_ai_sort") supportAiSort: Boolean): RouteRequest<Void>

    /** The stock search, adding what is picked to the group. */
    @ARPath(RouterPaths.MarketPaths.searchStocks)
    fun addStock(@ARParam("group") group: StockGroup?): RouteRequest<Void>
}

/** The market routes the watchlist pages call, with the market services of TrackerHelper. */
object MarketRouter : MarketRoutes by TrackerHelper,
    WatchListMarketRoutes by RouterFactory.getInstance().create(WatchListMarketRoutes::class.java)
