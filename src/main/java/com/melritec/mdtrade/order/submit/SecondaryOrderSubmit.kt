/*
 * Sends ordinary orders through the general submit endpoint, which the factory picks when no other
 * channel applies. Like the primary channel, it converts attached params to a map and turns an
 * empty card-id list into null. Unlike it, it also sends market_price and three fixed true
 * arguments. A SecondaryResponseHandler, holding this instance and the limit price, handles the
 * reply, and account_channel, stockName and the dealInfoBean argument are not sent.
 */
package com.melritec.mdtrade.order.submit

import com.melritec.android.mdtrade.export.entity.AttachedParams
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.TradeOrderHelper
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.core.uitls.JsonUtils
import com.melritec.mdtrade.data.api.ApiClient

class SecondaryOrderSubmit(dealInfoBean: DealInfoBean?, dialogRequest: DialogChain.DialogRequest?) :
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
        // The JSON round trip turns the AttachedParams object into the map the API takes; what a
        // null attached_params yields depends on JsonUtils.
        val attachedParams = JsonUtils.toJson(attached_params)
        val map = JsonUtils.jsonToMap(attachedParams)
        val cardIds =
            TradeOrderHelper.getCardIds(action, comm_card_id, deductions_card_id, platform_deductions_card_id)
        // An empty card-id list becomes null, so no empty array is sent.
        val strings = if (CollectionUtils2.isEmpty(cardIds)) null else (cardIds.toTypedArray<String>())

        // action.toString() has no safe call here, so a null action is sent as the text "null",
        // where the primary channel sends null. The three literal true values are passed
        // positionally, after trigger_price. The request is prepared and then enqueued, with the
        // inherited timestamp and orderSource.
        ApiClient.getInstance().submitOrder(
            counter_id,
            action.toString(),
            order_type,
            limit_price,
            quantity,
            settlement_currency,
            time_in_force,
            expire_time,
            force_only_rth,
            trigger_price,
            true,
            true,
            true,
            tail_amount,
            tailing_percent,
            limit_offset,
            map,
            strings,
            trend,
            market_price,
            monitor_price,
            submitted_amount,
            dialogRequest?.orderSource,
            limit_depth_level,
            timestamp,
            trigger_count
        ).prepare().enqueue(
            SecondaryResponseHandler(
                iSubmitOrder = iSubmitOrder,
                owner = this,
                limitPrice = limit_price,
            )
        )
    }

}
