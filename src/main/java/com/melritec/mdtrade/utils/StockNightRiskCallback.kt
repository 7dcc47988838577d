/*
 * Handles the reply to the stocknight questionnaire. On success it sets the shared granted info's
 * status to 1, closes the dialog and proceeds the chain. On failure it only closes the dialog, so
 * the chain stops here.
 */
package com.melritec.mdtrade.utils

import callback.RequestCallback
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.common.global.entity.OrderGrantedInfo
import com.melritec.mdtrade.dialogs.LinerRiskDialog
import kotlin.jvm.internal.Ref

class StockNightRiskCallback(
    private val grantedInfo: Ref.ObjectRef<OrderGrantedInfo>,
    private val dialog: LinerRiskDialog?,
    private val chain: DialogChainHandler,
    private val request: DialogChain.DialogRequest,
) :
    RequestCallback<Any> {

    override fun onReqFailed(code: Int, message: String?) {
        dialog?.dismissAllowingStateLoss()
    }

    override fun onReqSuccess(result: Any?) {
        // The status is written before proceed, so the step is already marked when the chain moves
        // on.
        grantedInfo.element.status = 1
        dialog?.dismissAllowingStateLoss()
        chain.proceed(request, chain)
    }
}
