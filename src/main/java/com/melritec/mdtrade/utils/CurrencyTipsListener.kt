package com.melritec.mdtrade.utils

import com.melritec.android.libui.widget.BaseSettingWarningView
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.common.router.service.AccountService

/** The not-a-common-currency tip: a ticked box turns the tip off; continuing places the order. */
open class CurrencyTipsListener(
    private val service: AccountService,
    private val chain: DialogChainHandler,
    private val request: DialogChain.DialogRequest
) : BaseSettingWarningView.Listener {

    override fun onConfirm(isChecked: Boolean) {
        service.setCurrencyTipsEnabled(!isChecked)
        chain.proceed(request, chain)
    }

    override fun onCancel() {
    }
}
