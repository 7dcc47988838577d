/*
 * Declares router calls that open trade screens and fetch trade-related providers. RouterFactory
 * builds the implementation from the path, flag and parameter annotations, and each call hands
 * back a RouteRequest. Several methods share the "/trade/order" and "/condition/trade/ordermodify"
 * paths and differ only in the parameters they send.
 */
package com.melritec.android.mdtrade.export.service

import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.entity.GridOrder
import com.melritec.android.mdtrade.export.entity.OrderCompose
import com.melritec.core.router.RouteRequest
import com.melritec.core.router.RouterFactory
import com.melritec.core.router.annotation.ARFlags
import com.melritec.core.router.annotation.ARParam
import com.melritec.core.router.annotation.ARPath

interface TradeRouter {

    @ARFlags(335544320)
    @ARPath("/trade/order")
    fun tradeOrderRoute(@ARParam(value = "counter_id")counterId:String?,
                        @ARParam(value = "name")name:String?,
                        @ARParam(value = "direction")direction:String?): RouteRequest<Void?>

    /**
     * Takes the same parameters as tradeOrderRoute, but here direction is an Int rather than a
     * String.
     */
    @ARFlags(335544320)
    @ARPath("/condition/trade/order")
    fun conditionOrderRoute(@ARParam(value = "counter_id")counterId:String?,
                            @ARParam(value = "name")name:String?,
                            @ARParam(value = "direction")direction:Int): RouteRequest<Void?>

    @ARFlags(335544320)
    @ARPath("/condition/trade/ordermodify")
    fun modifyOrderRoute(@ARParam(value = "order")order:OrderCompose?): RouteRequest<Void?>

    @ARPath("/mdtrade/service")
    fun mdTradeServiceRoute(): RouteRequest<MdTradeService?>

    /**
     * An unannotated default method that only forwards to mdTradeServiceRoute.
     */
    fun mdTradeService(): RouteRequest<MdTradeService?> = mdTradeServiceRoute()

    /**
     * Fetches the OrderService provider through OrderServiceRouter rather than through a route
     * declared here.
     */
    fun orderService(): RouteRequest<OrderService?> = OrderServiceRouter.instance.orderServiceRoute()

    /**
     * Shares "/trade/order" with tradeOrderRoute but carries a DealInfoBean under "deal_info" and
     * has no ARFlags annotation.
     */
    @ARPath("/trade/order")
    fun dealInfoRoute(@ARParam(value = "deal_info")deal_info:DealInfoBean?): RouteRequest<Void?>

    @ARPath("/trade/order")
    fun dealInfoGridRoute(@ARParam(value = "deal_info")deal_info:DealInfoBean?,
                          @ARParam(value = "grid_info")grid_info:String?,
                          @ARParam(value = "option_strategy_leg")option_strategy_leg:String?,
                          @ARParam(value = "whitOriginalData")whitOriginalData:Boolean,
    ): RouteRequest<Void?>

    /**
     * Uses the same path as modifyOrderRoute, but passes a GridOrder under "gridOrder" instead of
     * an OrderCompose under "order".
     */
    @ARFlags(335544320)
    @ARPath("/condition/trade/ordermodify")
    fun gridModifyRoute(@ARParam(value = "gridOrder") order: GridOrder?): RouteRequest<Void>

    @ARFlags(335544320)
    @ARPath("/trade/order")
    fun optionLegOrderRoute(@ARParam(value = "option_strategy_leg")option_strategy_leg: String?,
                            @ARParam(value = "direction")direction: String?): RouteRequest<Void?>
    // The companion is the router too, so TradeRouter.x(), TradeRouter.instance.x() and
    // TradeRouter.INSTANCE.x() reach the same routes.
    companion object : TradeRouter by RouterFactory.getInstance().getApi(TradeRouter::class.java) {
        // @JvmField exposes these as static fields for Java callers.
        @JvmField
        val instance: TradeRouter = this

        @JvmField
        val INSTANCE: TradeRouter = this
    }
}
