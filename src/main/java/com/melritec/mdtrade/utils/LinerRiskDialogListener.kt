/*
 * Connects the liner risk dialog's confirm button to the server. It submits an agreement
 * questionnaire and passes the shared grant holder, the dialog, the handler and the request to a
 * LinerRiskConfirmCallback, which decides whether the chain goes on.
 */
package com.melritec.mdtrade.utils

import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.common.global.entity.OrderGrantedInfo
import com.melritec.mdtrade.dialogs.LinerRiskDialog
import kotlin.jvm.internal.Ref
import app.api.ApiService

class LinerRiskDialogListener(
    private val ref: Ref.ObjectRef<OrderGrantedInfo>,
    private val handler: DialogChainHandler,
    private val request: DialogChain.DialogRequest
) : LinerRiskDialog.LinerRiskConfirmListener {

    override fun onConfirm(dialog: LinerRiskDialog?) {
        ApiService.api.submitQuestionnaire("vaetf", hashMapOf("agree" to "true")).enqueue(
            LinerRiskConfirmCallback(ref,dialog,handler,request)
        )
    }

    override fun onCancel() {

    }
}
