/*
 * Continues the dialog chain with the same request when the order check dialog is confirmed. It
 * holds no state and does nothing else.
 */
package com.melritec.mdtrade.utils

import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.mdtrade.widget.normal.OrderCheckDialog

class OrderCheckConfirmListener(
    private val chain: DialogChainHandler,
    private val request: DialogChain.DialogRequest
) : OrderCheckDialog.OnConfirmListener{
    override fun onConfirm() {
        chain.proceed(request, chain)
    }
}
