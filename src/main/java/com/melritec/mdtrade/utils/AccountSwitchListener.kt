/*
 * Confirm listener for a setting warning in a dialog chain that records the trade notify
 * preference and then advances the chain.
 */
package com.melritec.mdtrade.utils

import com.melritec.android.libui.widget.BaseSettingWarningView
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.common.router.service.AccountService
import kotlin.jvm.internal.Ref

class AccountSwitchListener(
    private val ref: Ref.ObjectRef<AccountService>,
    private val handler: DialogChainHandler,
    private val request: DialogChain.DialogRequest
) : BaseSettingWarningView.Listener {

    override fun onConfirm(checked: Boolean) {
        // The checkbox is inverted here too: a checked box stores false, turning trade
        // notifications off.
        ref.element.setTradeNotify(!checked)
        handler.next(request, handler)
    }

    override fun onCancel() {

    }
}
