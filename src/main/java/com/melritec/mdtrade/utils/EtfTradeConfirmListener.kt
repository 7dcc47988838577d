/*
 * Submits the choice from the ETF trade confirm dialog. The first selected item's experience key
 * goes to the derivatives.HK questionnaire. EtfExperienceSubmitCallback records the outcome and
 * closes the dialog.
 */
package com.melritec.mdtrade.utils

import app.api.ApiService
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.common.kotlin.extends_.safeGet
import com.melritec.mdtrade.dialogs.EtfTradeConfirmDialog

class EtfTradeConfirmListener(private val request: DialogChain.DialogRequest):EtfTradeConfirmDialog.Listener {
    override fun onConfirm(dialog: EtfTradeConfirmDialog, selectedItems: MutableList<EtfTradeConfirmDialog.Item>) {
        val item = selectedItems.safeGet(0)
        // If item is null, no request is sent and the dialog stays open.
        if (item != null) {
            ApiService.api.submitQuestionnaire("derivatives.HK", hashMapOf("derivatives_exper" to item.experienceKey
                ))
                .subscribe(EtfExperienceSubmitCallback(request, item, dialog))
        }
    }


}
