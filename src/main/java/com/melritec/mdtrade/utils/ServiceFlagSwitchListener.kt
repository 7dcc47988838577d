/*
 * Confirm listener that saves the trade limit notice preference on the account service. The value
 * is stored inverted, so a checked box turns the notice off, and the request then passes to the
 * next chain step.
 */
package com.melritec.mdtrade.utils

import com.melritec.android.libui.widget.BaseSettingWarningView
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.common.router.service.AccountService

class ServiceFlagSwitchListener(
    private val service: AccountService,
    private val handler: DialogChainHandler,
    private val request: DialogChain.DialogRequest
) : BaseSettingWarningView.Listener {
    override fun onConfirm(checked: Boolean) {
        service.setTradeLimitNotice(!checked)
        handler.next(request, handler)
    }

    override fun onCancel() {
    }

}
