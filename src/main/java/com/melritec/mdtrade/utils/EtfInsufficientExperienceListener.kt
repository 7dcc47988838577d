/*
 * On confirm, hands the same request and chain to a new ListedEtfDerivRiskProcessor, which runs
 * that step's processing. Cancel does nothing.
 */
package com.melritec.mdtrade.utils

import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.mdtrade.dialogs.EtfInsufficientExperienceDialog
import com.melritec.mdtrade.utils.OrderDialogChains.ListedEtfDerivRiskProcessor

class EtfInsufficientExperienceListener(private val request: DialogChain.DialogRequest, private val chain: DialogChainHandler):
    EtfInsufficientExperienceDialog.Listener {


    override fun onCancel() {

    }

    override fun onConfirm(dialog: EtfInsufficientExperienceDialog) {
        // The dialog passed in is neither used nor dismissed here.
        ListedEtfDerivRiskProcessor().process(request, chain)
    }
}
