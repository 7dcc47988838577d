package com.melritec.mdtrade.utils

import com.melritec.android.libui.widget.BaseSettingWarningView
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.common.router.service.AccountService

class TradeWarningAccountListener(
    private val service: AccountService,
    private val chain: DialogChainHandler,
    private val request: DialogChain.DialogRequest
) : BaseSettingWarningView.Listener {

    override fun onConfirm(isChecked: Boolean) {
        // A checked box clears the commission-card flag and an unchecked one sets it; the chain continues
        // either way with the same request.
        service.setCommissionCard(!isChecked)
        chain.proceed(request, chain)
    }

    override fun onCancel() {

    }

}
