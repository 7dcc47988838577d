/*
 * Listener for the extended night trading risk statement dialog. Confirming sends an agreement
 * questionnaire under the options night key. The chain advances only later, in
 * NightTradingAgreeCallback, once the server accepts it. The grant info is held directly rather
 * than through a Ref.
 */
package com.melritec.mdtrade.utils

import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.common.global.entity.OrderGrantedInfo
import com.melritec.mdtrade.dialogs.RiskStatementOfExtendedNightTradingDialog
import app.api.ApiService

class NightTradingRiskListener(
    private val info: OrderGrantedInfo,
    private val handler: DialogChainHandler,
    private val request: DialogChain.DialogRequest
) : RiskStatementOfExtendedNightTradingDialog.NightTradingConfirmListener {

    override fun onConfirm(dialog: RiskStatementOfExtendedNightTradingDialog) {
        ApiService.api.submitQuestionnaire("optionsnight", hashMapOf("agree" to "true")).enqueue(
            NightTradingAgreeCallback(info,dialog,handler,request)
        )
    }

    override fun onCancel() {

    }
}
