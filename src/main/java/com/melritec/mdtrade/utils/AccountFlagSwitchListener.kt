package com.melritec.mdtrade.utils

import com.melritec.android.libui.widget.BaseSettingWarningView
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.common.router.service.AccountService
import kotlin.jvm.internal.Ref

class AccountFlagSwitchListener(
    private val ref: Ref.ObjectRef<AccountService>,
    private val handler: DialogChainHandler,
    private val request: DialogChain.DialogRequest
) : BaseSettingWarningView.Listener {
    override fun onConfirm(checked: Boolean) {
        // The checkbox is inverted: checked turns the notice off, so it stays on only when
        // unchecked.
        ref.element.setChangeUnitNotice(!checked)
        handler.next(request, handler)
    }

    /**
     * Cancel does not advance the chain.
     */
    override fun onCancel() {

    }
}
