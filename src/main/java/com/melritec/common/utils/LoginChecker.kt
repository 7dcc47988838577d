package com.melritec.common.utils

import android.content.Context
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.TradeService

/**
 * Runs an action only for a signed-in user. One who is not signed in is sent to the welcome
 * (sign-in) screen; with checkOpenAccount, one without an opened account to account opening; with
 * checkTradeToken, an invalid trade token asks for the trade password first. The action runs only
 * when every check passes.
 */
class LoginChecker {
    fun checkLogin(context: Context, checkTradeToken: Boolean, checkOpenAccount: Boolean, callback: () -> Unit) {
        val account = AppRoutes.instance.openAccountService().get() ?: return
        if (!account.isLogin()) {
            AppRoutes.instance.openWelcomeFromLaunch(false).navigate(context)
            return
        }
        if (checkOpenAccount && !account.isHasOpenedAccount()) {
            AppRoutes.instance.openAccountStatus().navigate(context)
            return
        }
        val trade = if (checkTradeToken) AppRoutes.instance.openTradeService().get() else null
        if (trade != null && !trade.isTradeTokenValid()) {
            ActivityUtils.getFragmentActivity(context)?.let {
                trade.verifyTradePassword(it.supportFragmentManager, object : TradeService.TradeCheckCallback {
                    override fun onSuccess() = callback()
                }, false)
            }
            return
        }
        callback()
    }

    companion object {
        @JvmField
        val instance = LoginChecker()

        @JvmStatic
        fun check(context: Context, checkTradeToken: Boolean, checkOpenAccount: Boolean, callback: () -> Unit) =
            instance.checkLogin(context, checkTradeToken, checkOpenAccount, callback)

        fun checkLogin(context: Context, checkTradeToken: Boolean, checkOpenAccount: Boolean, callback: () -> Unit) =
            instance.checkLogin(context, checkTradeToken, checkOpenAccount, callback)
    }
}
