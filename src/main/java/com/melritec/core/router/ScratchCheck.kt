package com.melritec.core.router

import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.router.service.TradeService

fun scratch() {
    val a = AppRoutes.instance.openAccountService().navigate().getService() as AccountService
    val b = AppRoutes.instance.openAccountService().build().target<AccountService>()
    val c: AccountService = AppRoutes.instance.openAccountService().navigate().getProvider()
    val d = AppRoutes.instance.openAccountService().execute().get().isAccountBound
    val e = AppRoutes.instance.openTradeService().provider().getProvider<TradeService>()
    val f = AppRoutes.instance.openAccountService().build().create<AccountService>()
    val g = AppRoutes.instance.openAccountService().route().service<AccountService>()
    println("$a $b $c $d $e $f $g")
}
