/*
 * On confirm, posts agree=true to the stocksplit questionnaire. LinerRiskStatusCallback then sets
 * the shared granted info's status to 1, closes the dialog and proceeds the chain. On failure the
 * callback only closes the dialog. Cancel does nothing.
 */
package com.melritec.mdtrade.utils

import app.api.ApiService
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.common.global.entity.OrderGrantedInfo
import com.melritec.mdtrade.dialogs.LinerRiskDialog
import kotlin.jvm.internal.Ref

class StockSplitRiskListener(
    private val grantedInfo: Ref.ObjectRef<OrderGrantedInfo>,
    private val chain: DialogChainHandler,
    private val request: DialogChain.DialogRequest,
) :
    LinerRiskDialog.LinerRiskConfirmListener {
    override fun onConfirm(dialog: LinerRiskDialog?) {
        // The same granted info ref is passed on, so the callback's status write reaches its
        // holder.
        ApiService.api.submitQuestionnaire("stocksplit", hashMapOf("agree" to "true"))
            .subscribe(LinerRiskStatusCallback(grantedInfo, dialog, chain, request))
    }

    override fun onCancel() {
    }
}
