/*
 * Receives the result of the questionnaire request sent when the user confirms the liner risk
 * dialog. Success marks the shared order grant as granted, closes the dialog and continues the
 * chain, while failure only closes the dialog, so the chain stops.
 */
package com.melritec.mdtrade.utils

import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.common.global.entity.OrderGrantedInfo
import com.melritec.mdtrade.dialogs.LinerRiskDialog
import callback.RequestCallback
import kotlin.jvm.internal.Ref

class LinerRiskConfirmCallback(
    private val ref: Ref.ObjectRef<OrderGrantedInfo>,
    private val dialog: LinerRiskDialog?,
    private val handler: DialogChainHandler,
    private val request: DialogChain.DialogRequest
) : RequestCallback<Any> {
    override fun onReqSuccess(result: Any?) {
        ref.element.status = 1
        // The dialog reference is nullable, so dismissal is skipped when none was passed in.
        dialog?.dismissAllowingStateLoss()
        handler.next(request, handler)
    }

    override fun onReqFailed(errorCode: Int, errorMsg: String?) {
        dialog?.dismissAllowingStateLoss()
    }
}
