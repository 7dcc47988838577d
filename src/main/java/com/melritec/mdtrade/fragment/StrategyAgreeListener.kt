/*
 * Listener for a strategy warning view that has a checkbox. Confirming with the box checked
 * submits the "strategy" questionnaire with agree=true. On success, the channel is marked
 * strategy_granted and the dialog chain moves on. Confirming unchecked, cancelling, or a failed
 * request leaves the chain stopped here.
 */
package com.melritec.mdtrade.fragment

import app.api.ApiService
import callback.RequestCallback
import com.melritec.android.libui.widget.BaseSettingWarningView
import com.melritec.android.mdtrade.export.entity.CapitalAccountChannel
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import kotlin.jvm.internal.Ref

class StrategyAgreeListener(
    private val channelRef: Ref.ObjectRef<CapitalAccountChannel>,
    private val dialogChainHandler: DialogChainHandler,
    private val request: DialogChain.DialogRequest
) : BaseSettingWarningView.Listener {
    override fun onCancel() {

    }

    override fun onConfirm(isChecked: Boolean) {
        if (isChecked) {
            ApiService.api.submitQuestionnaire("strategy", hashMapOf("agree" to "true"))
                .enqueue(object : RequestCallback<Any> {
                    override fun onReqFailed(code: Int, message: String?) {

                    }

                    override fun onReqSuccess(result: Any?) {
                        // The grant flag is set before proceeding so that later steps in the chain
                        // see the granted channel.
                        channelRef.element.strategy_granted = true
                        dialogChainHandler.proceed(request, dialogChainHandler)
                    }

                })
        }
    }
}
