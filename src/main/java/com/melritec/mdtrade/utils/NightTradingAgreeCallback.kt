/*
 * Completes the extended night trading risk statement step once the agreement request returns. On
 * success it sets the order grant status to 1, dismisses the dialog and calls the next handler; on
 * failure it only dismisses, so the chain stays stopped.
 */
package com.melritec.mdtrade.utils

import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.common.global.entity.OrderGrantedInfo
import com.melritec.mdtrade.dialogs.RiskStatementOfExtendedNightTradingDialog
import callback.RequestCallback

class NightTradingAgreeCallback(
    private val info: OrderGrantedInfo,
    private val dialog: RiskStatementOfExtendedNightTradingDialog,
    private val handler: DialogChainHandler,
    private val request: DialogChain.DialogRequest
) : RequestCallback<Any> {

    override fun onReqSuccess(result: Any?) {
        info.status = 1
        dialog.dismissAllowingStateLoss()
        handler.next(request, handler)
    }

    override fun onReqFailed(errorCode: Int, errorMsg: String?) {
        dialog.dismissAllowingStateLoss()
    }
}
