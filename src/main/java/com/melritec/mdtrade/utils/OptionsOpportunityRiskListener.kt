package com.melritec.mdtrade.utils

import app.api.ApiService
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.common.global.entity.OrderGrantedInfo
import com.melritec.mdtrade.dialogs.LinerRiskDialog

/**
 * On confirm, posts agree=true to the options_opportunity questionnaire. OptionsRiskSignCallback
 * then marks the info SIGNED and continues the chain. Cancel does nothing.
 */
class OptionsOpportunityRiskListener(
    private val info: OrderGrantedInfo, private val chain: DialogChainHandler,
    private val request: DialogChain.DialogRequest
) : LinerRiskDialog.LinerRiskConfirmListener {
    override fun onConfirm(dialog: LinerRiskDialog?) {
        // The dialog stays open until the reply arrives and the callback dismisses it.
        ApiService.api
            .submitQuestionnaire("options_opportunity", hashMapOf("agree" to "true"))
            .subscribe(OptionsRiskSignCallback(info, dialog, chain, request))
    }

    override fun onCancel() {
    }
}
