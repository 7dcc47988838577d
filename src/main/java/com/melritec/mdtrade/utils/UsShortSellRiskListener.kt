/*
 * Confirm listener for the US short sell risk declaration. Here the checkbox means agreement
 * rather than opting out, so its value is not inverted.
 */
package com.melritec.mdtrade.utils

import com.melritec.android.libui.widget.BaseSettingWarningView
import com.melritec.android.mdtrade.export.entity.CapitalAccountChannel
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import app.api.ApiService

class UsShortSellRiskListener(
    private val channel: CapitalAccountChannel,
    private val handler: DialogChainHandler,
    private val request: DialogChain.DialogRequest
) : BaseSettingWarningView.Listener {

    override fun onConfirm(checked: Boolean) {
        // Only a checked box sends the agreement questionnaire; an unchecked confirm does nothing,
        // and UsShortSellGrantCallback advances the chain after the server succeeds.
        if (checked) {
            ApiService.api.submitQuestionnaire("short_risk_declare.US", hashMapOf("agree" to "true")).enqueue(
                UsShortSellGrantCallback(channel, handler, request)
            )
        }
    }

    override fun onCancel() {

    }
}
