/*
 * Request callback for an order permission grant. A successful response sets the shared grant
 * status to 1 and moves the dialog chain to its next step, while a failure does nothing, so the
 * chain stops there.
 */
package com.melritec.mdtrade.utils

import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.common.global.entity.OrderGrantedInfo
import callback.RequestCallback
import kotlin.jvm.internal.Ref

class OrderGrantedCallback(
    private val ref: Ref.ObjectRef<OrderGrantedInfo>,
    private val handler: DialogChainHandler,
    private val request: DialogChain.DialogRequest
) : RequestCallback<Any> {

    override fun onReqSuccess(result: Any?) {
        ref.element.status = 1
        handler.next(request, handler)
    }

    override fun onReqFailed(errorCode: Int, errorMsg: String?) {

    }
}
