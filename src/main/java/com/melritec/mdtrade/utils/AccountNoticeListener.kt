/*
 * Handles the confirm button of a setting warning view inside a dialog chain: it saves the
 * close-position conflict notice preference on the shared account service, then hands the same
 * request to the handler's next step.
 */
package com.melritec.mdtrade.utils

import com.melritec.android.libui.widget.BaseSettingWarningView
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.common.router.service.AccountService
import kotlin.jvm.internal.Ref

class AccountNoticeListener(
    private val ref: Ref.ObjectRef<AccountService>,
    private val handler: DialogChainHandler,
    private val request: DialogChain.DialogRequest
) : BaseSettingWarningView.Listener {

    override fun onConfirm(checked: Boolean) {
        // Stores the inverse of the checkbox, so checked turns the close-position conflict notice off.
        ref.element.setClosePositionConflictNotice(!checked)
        handler.next(request, handler)
    }

    override fun onCancel() {

    }
}
