package com.melritec.wealth.activity

import android.os.Bundle
import com.melritec.common.base.FBaseTrackActivity
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.TradeService

/**
 * A wealth screen that shows trade-protected data: it closes itself when the trade token is lost
 * (the trade password times out or the account logs out of trading).
 */
abstract class TokenInvalidWatcherBaseActivity<P : BasePresenter<*, *>> : FBaseTrackActivity<P>(), TradeService.TokenListener {

    private val tokenService by lazy { AppRoutes.instance.openTradeService().navigate().get() as TradeService }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tokenService.requestTradeToken(this)
    }

    override fun onDestroy() {
        tokenService.observeTradeToken(this)
        super.onDestroy()
    }

    override fun onTradeTokenAvailable(available: Boolean) {
        if (!available) {
            finish()
        }
    }
}
