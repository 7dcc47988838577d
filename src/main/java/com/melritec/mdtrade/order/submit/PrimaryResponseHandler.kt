/*
 * Relays a primary-market order reply to the SubmitCallback. Success passes the Order through
 * unchanged; failure goes to the owning submitter's reportError with the limit price captured at
 * submit time.
 */
package com.melritec.mdtrade.order.submit

import com.melritec.android.mdtrade.export.entity.Order
import callback.RequestCallback

/**
 * 一级市场（Primary）下单 响应处理器。
 *
 * 成功/失败分别回调到 [OrderSubmit.SubmitCallback]，
 * 失败时通过 [OrderSubmit.reportError] 生成展示文案。
 */
internal class PrimaryResponseHandler(
    private val iSubmitOrder: OrderSubmit.SubmitCallback,
    private val owner: PrimaryOrderSubmit,
    private val limitPrice: String?,
) : RequestCallback<Order> {

    override fun onReqSuccess(result: Order?) {
        iSubmitOrder.onSuccess(result)
    }

    override fun onReqFailed(code: Int, message: String) {
        owner.reportError(code, message, limitPrice, iSubmitOrder)
    }
}
