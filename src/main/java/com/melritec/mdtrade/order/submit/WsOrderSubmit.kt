package com.melritec.mdtrade.order.submit

import com.melritec.android.mdtrade.export.entity.AttachedParams
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.util.DialogChain

/**
 * The channel taken while the trade long connection is on. The order and its answer are the same
 * as on the normal channel, whose request it sends; the connection only carries them.
 */
class WsOrderSubmit(dealInfoBean: DealInfoBean?, dialogRequest: DialogChain.DialogRequest?) :
    OrderSubmit(dealInfoBean, dialogRequest) {
    private val channel = SecondaryOrderSubmit(dealInfoBean, dialogRequest)

    override fun submitOrder(
        dealInfoBean: DealInfoBean?, counter_id: String?, action: Int?, order_type: String?, limit_price: String?,
        quantity: String?, settlement_currency: String?, time_in_force: String?, expire_time: String?, account_channel: String?,
        force_only_rth: String?, trigger_price: String?, tail_amount: String?, tailing_percent: String?, limit_offset: String?,
        stockName: String?, attached_params: AttachedParams?, comm_card_id: String?, deductions_card_id: String?,
        platform_deductions_card_id: String?, trend: Int?, market_price: String?, monitor_price: String?, submitted_amount: String?,
        limit_depth_level: Int?, trigger_count: String?, iSubmitOrder: SubmitCallback,
    ) {
        channel.timestamp = timestamp
        channel.submitOrder(
            dealInfoBean, counter_id, action, order_type, limit_price, quantity, settlement_currency, time_in_force, expire_time,
            account_channel, force_only_rth, trigger_price, tail_amount, tailing_percent, limit_offset, stockName, attached_params,
            comm_card_id, deductions_card_id, platform_deductions_card_id, trend, market_price, monitor_price, submitted_amount,
            limit_depth_level, trigger_count, iSubmitOrder
        )
    }
}
