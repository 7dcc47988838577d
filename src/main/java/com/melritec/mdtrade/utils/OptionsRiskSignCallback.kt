/*
 * Handles a risk questionnaire reply. On success it marks the given OrderGrantedInfo SIGNED,
 * closes the dialog and proceeds the chain with the same request. On failure it only closes the
 * dialog and leaves the status unchanged.
 */
package com.melritec.mdtrade.utils

import callback.RequestCallback
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.common.global.entity.OrderGrantedInfo
import com.melritec.mdtrade.dialogs.LinerRiskDialog

class OptionsRiskSignCallback(
    private val info: OrderGrantedInfo,
    private val dialog: LinerRiskDialog?,
    private val chain: DialogChainHandler,
    private val request: DialogChain.DialogRequest
) : RequestCallback<Any> {
    override fun onReqFailed(code: Int, message: String?) {
        dialog?.dismissAllowingStateLoss()
    }

    override fun onReqSuccess(result: Any?) {
        // The info object is changed in place, so every holder of that reference sees SIGNED.
        info.status = OrderGrantedInfo.SIGNED
        dialog?.dismissAllowingStateLoss()
        chain.proceed(request, chain)
    }
}
