/*
 * Handles the reply to the ETF derivatives experience questionnaire. A failure only shows the
 * server message as a toast. On success it records the chosen item's outcome on the request's
 * granted info and closes the confirm dialog. The chain is not advanced here.
 */
package com.melritec.mdtrade.utils

import callback.RequestCallback
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.common.global.entity.OrderGrantedInfo
import com.melritec.common.utils.ToastUtils
import com.melritec.mdtrade.dialogs.EtfTradeConfirmDialog

class EtfExperienceSubmitCallback(
    private val request: DialogChain.DialogRequest,
    private val item: EtfTradeConfirmDialog.Item,
    private val dialog: EtfTradeConfirmDialog
) : RequestCallback<Any> {
    override fun onReqFailed(code: Int, message: String?) {
        ToastUtils.showToast(message)
    }

    override fun onReqSuccess(result: Any?) {
        val info = request.orderStockInfo()
        // Record the assessment result locally, then close the dialog
        info?.channel_infos?.granted_info?.listed_etf_deriv_risk_assessment.let {
            // A rejected item marks the assessment UN_PASS and any other item marks it SIGNED. If
            // any link of the info chain is null, the status writes are skipped, but the dialog
            // still closes.
            if (item.isRejected()) {
                it?.status = OrderGrantedInfo.UN_PASS
                dialog.dismissAllowingStateLoss()
            } else {
                it?.status = OrderGrantedInfo.SIGNED
                dialog.dismissAllowingStateLoss()
            }
        }
    }

}
