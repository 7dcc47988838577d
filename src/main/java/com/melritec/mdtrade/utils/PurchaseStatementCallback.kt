/*
 * Completes the purchase-statement step once the server accepts it. It flags the shared channel as
 * having confirmed the statement, proceeds the chain with the same request and dismisses the
 * shared dialog.
 */
package com.melritec.mdtrade.utils

import callback.RequestCallback
import com.melritec.android.mdtrade.export.entity.CapitalAccountChannel
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.common.uiLib.dialog.CommonDialog
import kotlin.jvm.internal.Ref

class PurchaseStatementCallback(
    private val channel: Ref.ObjectRef<CapitalAccountChannel>,
    private val chain: DialogChainHandler,
    private val request: DialogChain.DialogRequest,
    private val dialog: Ref.ObjectRef<CommonDialog>
) :
    RequestCallback<Any> {
    /**
     * On failure the flag stays unset and the dialog stays open.
     */
    override fun onReqFailed(code: Int, message: String?) {}
    override fun onReqSuccess(result: Any?) {
        // Both refs are read only when the reply arrives, so they must hold their objects by then.
        channel.element.confirm_purchase_statement = true
        chain.proceed(request, chain)
        dialog.element.dismiss()
    }
}
