/*
 * Ends the liner-risk confirmation after the account fetch. Success proceeds the chain and then
 * dismisses the dialog. Failure only dismisses it, so the chain is not advanced.
 */
package com.melritec.mdtrade.utils

import callback.RequestCallback
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.mdtrade.dialogs.LinerRiskDialog

class LinerRiskSubmitCallback(
    private val chain: DialogChainHandler,
    private val request: DialogChain.DialogRequest, private val dialog: LinerRiskDialog
) : RequestCallback<Any> {
    override fun onReqFailed(code: Int, message: String) {
        dialog.dismiss()
    }

    override fun onReqSuccess(result: Any?) {
        chain.proceed(request, chain)
        dialog.dismiss()
    }
}
