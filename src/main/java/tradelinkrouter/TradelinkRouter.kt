package tradelinkrouter

import com.melritec.android.mdaccount.export.router.TradelinkService
import com.melritec.core.router.RouteRequest
import com.melritec.core.router.RouterFactory
import com.melritec.core.router.annotation.ARPath

/**
 * The trade-link module's service as a route (built by RouterFactory, like AppRoutes).
 */
interface TradelinkRoutes {
    @ARPath("/tradelink/service")
    fun tradelinkService(): RouteRequest<TradelinkService>
}

object TradelinkRouter : TradelinkRoutes by RouterFactory.getInstance().create(TradelinkRoutes::class.java)
