package com.melritec.mdtrade.utils

import com.melritec.android.libui.widget.BaseSettingWarningView
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.common.router.service.AccountService

/** The high-buy/low-sell warning: continuing places the order, closing ends the chain. */
class HighRiskWarningListener(
    private val service: AccountService,
    private val chain: DialogChainHandler,
    private val request: DialogChain.DialogRequest
) : BaseSettingWarningView.Listener {

    override fun onConfirm(isChecked: Boolean) {
        chain.proceed(request, chain)
    }

    override fun onCancel() {
    }
}
