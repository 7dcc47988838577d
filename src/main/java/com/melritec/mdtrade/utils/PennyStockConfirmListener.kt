/*
 * On confirm, posts agree=true to the pennystock questionnaire. OrderGrantedCallback handles the
 * reply using the shared granted info, chain and request. Cancel does nothing.
 */
package com.melritec.mdtrade.utils

import app.api.ApiService
import com.melritec.android.libui.widget.BaseSettingWarningView
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.common.global.entity.OrderGrantedInfo
import kotlin.jvm.internal.Ref

class PennyStockConfirmListener(
    private val grantedInfo: Ref.ObjectRef<OrderGrantedInfo>,
    private val chain: DialogChainHandler,
    private val request: DialogChain.DialogRequest,
) : BaseSettingWarningView.Listener {

    override fun onConfirm(isChecked: Boolean) {
        // isChecked is ignored, and the chain is not proceeded here; that is left to the callback.
        ApiService.api.submitQuestionnaire("pennystock", hashMapOf("agree" to "true"))
            .subscribe(OrderGrantedCallback(grantedInfo, chain, request))
    }

    override fun onCancel() {

    }

}
