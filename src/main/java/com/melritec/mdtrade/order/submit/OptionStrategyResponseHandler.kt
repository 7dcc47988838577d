/*
 * Relays the strategy order reply to the caller's SubmitCallback, passing a successful Order
 * through unchanged. On failure it rebuilds an order summary from the owning submitter and titles
 * the error with the strategy's combine code instead of a generic order title.
 */
package com.melritec.mdtrade.order.submit

import appcontext.AppContextHolder
import com.melritec.android.mdtrade.export.entity.OptionStrategyLeg
import com.melritec.android.mdtrade.export.entity.Order
import com.melritec.mdtrade.utils.OrderUtils
import callback.RequestCallback

/**
 * 期权策略下单 响应处理器。
 *
 * 成功/失败分别回调到 [OrderSubmit.SubmitCallback]，
 * 失败时以策略组合代码作为标题展示。
 */
internal class OptionStrategyResponseHandler(
    private val iSubmitOrder: OrderSubmit.SubmitCallback,
    private val owner: OptionStrategyOrderSubmit,
    private val limitPrice: String?,
    private val optionStrategyLeg: OptionStrategyLeg?,
) : RequestCallback<Order> {

    override fun onReqSuccess(result: Order?) {
        iSubmitOrder.onSuccess(result)
    }

    override fun onReqFailed(code: Int, message: String) {
        // The compose is built from the owner's dialogRequest and the captured limit price, so the
        // text reflects the dialog fields; with a null dialogRequest the compose stays empty.
        val orderCompose = owner.buildOrderCompose(limitPrice)
        // The title is the combine code, which is null when no leg was captured;
        // getOrderDescription gets an extra null argument here that reportError's call does not
        // pass.
        iSubmitOrder.onError(
            code,
            message,
            optionStrategyLeg?.combine_code,
            OrderUtils.getOrderDescription(
                AppContextHolder.getContext(),
                orderCompose,
                null
            ),
            OrderUtils.getOrderSubtitle(AppContextHolder.getContext(), orderCompose)
        )
    }
}
