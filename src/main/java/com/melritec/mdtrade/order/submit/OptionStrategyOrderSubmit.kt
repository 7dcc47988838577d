/*
 * Sends an option strategy order through the dedicated strategy endpoint, using the strategy leg
 * carried by the deal info, and hands the reply to an OptionStrategyResponseHandler. Only action,
 * order type, limit price, quantity and settlement currency are taken from the long parameter
 * list, plus the inherited timestamp; every other parameter is accepted but not sent.
 */
package com.melritec.mdtrade.order.submit

import com.melritec.android.mdtrade.export.entity.AttachedParams
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.OptionStrategyUtils
import com.melritec.mdtrade.data.api.ApiClient

class OptionStrategyOrderSubmit(
    dealInfoBean: DealInfoBean?,
    dialogRequest: DialogChain.DialogRequest?,
) : OrderSubmit(dealInfoBean, dialogRequest) {

    override fun submitOrder(
        dealInfoBean: DealInfoBean?,
        counter_id: String?,
        action: Int?,
        order_type: String?,
        limit_price: String?,
        quantity: String?,
        settlement_currency: String?,
        time_in_force: String?,
        expire_time: String?,
        account_channel: String?,
        force_only_rth: String?,
        trigger_price: String?,
        tail_amount: String?,
        tailing_percent: String?,
        limit_offset: String?,
        stockName: String?,
        attached_params: AttachedParams?,
        comm_card_id: String?,
        deductions_card_id: String?,
        platform_deductions_card_id: String?,
        trend: Int?,
        market_price: String?,
        monitor_price: String?,
        submitted_amount: String?,
        limit_depth_level: Int?,
        trigger_count: String?,
        iSubmitOrder: SubmitCallback,
    ) {
        // The leg is read from the dealInfoBean argument, not the inherited dealInfo field. The
        // factory only picks this class when the leg is non-null, but a null leg here would send a
        // null strategy and null leg params.
        val optionStrategyLeg = dealInfoBean?.optionStrategyLeg
        // The leg object itself goes into the handler, so a failure can be titled with its combine
        // code.
        ApiClient.getInstance().submitStrategyOrder(
            action, order_type,
            limit_price, quantity, settlement_currency, optionStrategyLeg?.strategy,
            optionStrategyLeg?.let { OptionStrategyUtils.buildLegParams(it) }, timestamp
        ).enqueue(
            OptionStrategyResponseHandler(
                iSubmitOrder = iSubmitOrder,
                owner = this,
                limitPrice = limit_price,
                optionStrategyLeg = optionStrategyLeg,
            )
        )
    }
}
