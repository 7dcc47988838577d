/*
 * On confirm, fetches the account object through the AccountService obtained from the router. A
 * LinerRiskSubmitCallback then advances the dialog chain and dismisses the dialog when the fetch
 * answers. Cancel does nothing.
 */
package com.melritec.mdtrade.utils

import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.mdtrade.dialogs.LinerRiskDialog

class AccountRiskConfirmListener(
    private val chain: DialogChainHandler,
    private val request: DialogChain.DialogRequest
) : LinerRiskDialog.LinerRiskConfirmListener {
    /**
     * The dialog is force-unwrapped, so a null dialog throws here before any fetch starts.
     */
    override fun onConfirm(dialog: LinerRiskDialog?) {
        (AppRoutes.instance.openAccountService().holder().get() as AccountService).fetchAccountObject(
            LinerRiskSubmitCallback(chain, request, dialog!!))
    }

    override fun onCancel() {
    }
}
