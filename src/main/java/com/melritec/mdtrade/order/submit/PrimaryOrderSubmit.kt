/*
 * Submits primary-market orders. Attached params are turned into a map by way of JSON, card ids
 * are derived from the action and the three card arguments, and all of it is sent with the order
 * fields through the primary order endpoint. A PrimaryResponseHandler, holding this instance and
 * the limit price, handles the reply. account_channel, stockName, market_price and the
 * dealInfoBean argument are not sent.
 */
package com.melritec.mdtrade.order.submit

import com.melritec.android.mdtrade.export.entity.AttachedParams
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.TradeOrderHelper
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.core.uitls.JsonUtils
import com.melritec.mdtrade.data.api.ApiClient

class PrimaryOrderSubmit(dealInfoBean: DealInfoBean?, dialogRequest: DialogChain.DialogRequest?) :
    OrderSubmit(dealInfoBean, dialogRequest) {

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
        // The JSON round trip turns the AttachedParams object into the map form the API call
        // takes; what a null attached_params yields depends on JsonUtils.
        val attachedParams = JsonUtils.toJson(attached_params)
        val map = JsonUtils.jsonToMap(attachedParams)
        val cardIds = TradeOrderHelper
            .getCardIds(
                action,
                comm_card_id,
                deductions_card_id,
                platform_deductions_card_id
            )
        // An empty card-id list is sent as null rather than as an empty array.
        val strings = if (CollectionUtils2.isEmpty(cardIds)) null else (cardIds.toTypedArray<String>())

        // A null action stays null through the safe call. orderSource comes from the inherited
        // dialogRequest, and the request is prepared before it is enqueued.
        ApiClient.getInstance().submitPrimaryOrder(
            counter_id, action?.toString(),
            order_type, limit_price, quantity, settlement_currency, time_in_force,
            expire_time, force_only_rth, trigger_price, tail_amount, tailing_percent, limit_offset,
            trend,
            strings,
            monitor_price,
            submitted_amount,
            dialogRequest?.orderSource,
            limit_depth_level,
            map,
            timestamp,
            trigger_count


        ).prepare().enqueue(
            PrimaryResponseHandler(
                iSubmitOrder = iSubmitOrder,
                owner = this,
                limitPrice = limit_price,
            )
        )
    }

}
