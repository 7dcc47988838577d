package com.melritec.mdtrade.utils

import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.mdtrade.dialogs.LinerRiskDialog

/** The options risk notice acknowledged: the dialog closes and the order goes on; closing it ends the chain. */
class LinerRiskConfirmListener(
    private val chain: DialogChainHandler,
    private val request: DialogChain.DialogRequest
) : LinerRiskDialog.LinerRiskConfirmListener {

    override fun onConfirm(dialog: LinerRiskDialog?) {
        dialog?.dismiss()
        chain.proceed(request, chain)
    }

    override fun onCancel() {
    }
}
