/*
 * Maps the "/order/service" path to an OrderService provider; RouterFactory creates the shared
 * instance once, when the companion initialises.
 */
package com.melritec.android.mdtrade.export.service

import com.melritec.core.router.RouteRequest
import com.melritec.core.router.RouterFactory
import com.melritec.core.router.annotation.ARPath

interface OrderServiceRouter {

    @ARPath("/order/service")
    fun orderServiceRoute(): RouteRequest<OrderService?>

    companion object {
        @JvmField
        val instance: OrderServiceRouter = RouterFactory.getInstance().getApi(OrderServiceRouter::class.java)
    }
}
