/*
 * Defines the common base for the order channels. A factory picks a subclass from the deal info
 * and counter id; the caller then invokes submitOrder with the order fields and a SubmitCallback,
 * and each subclass sends its request and routes the reply to a response handler. Shared state is
 * the timestamp fixed at construction, the deal info and the dialog request. The dialog request
 * also feeds buildOrderCompose, which turns a failure into title, description and subtitle text.
 */
package com.melritec.mdtrade.order.submit

import appcontext.AppContextHolder
import com.melritec.android.mdtrade.export.entity.AttachedParams
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.entity.Order
import com.melritec.android.mdtrade.export.entity.OrderCompose
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.TradeOrderHelper
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.mdtrade.utils.OrderUtils

abstract class OrderSubmit(dealInfoBean: DealInfoBean?, dialogRequest: DialogChain.DialogRequest?) {
    /**
     * Epoch milliseconds, captured once per instance; every submitOrder call on the same instance
     * sends this same value.
     */
    var timestamp = System.currentTimeMillis().toString()
    var dealInfo = dealInfoBean
    /**
     * Supplies the order fields for error text and, for the primary and secondary channels, the
     * orderSource; when it is null, error text is built from an empty compose.
     */
    var dialogRequest = dialogRequest

    /***
     * 使用不同的通道下单
     */
    abstract fun submitOrder(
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
        limit_depth_level: Int? = null,
        trigger_count: String?,
        iSubmitOrder: SubmitCallback,
    )

    companion object {

        //工厂，按订单类型选择下单通道
        fun createOrderSubmit(
            counter_id: String?,
            dealInfoBean: DealInfoBean?,
            dialogRequest: DialogChain.DialogRequest?,
        ): OrderSubmit {
            // The order of the checks decides the channel. A strategy leg wins over everything,
            // then a primary-market counter id, then the WS switch, else the secondary channel.
            // For example, a primary-market counter with a strategy leg still goes to the strategy
            // channel.
            return when {
                dealInfoBean?.optionStrategyLeg != null -> {
                    /* 期权策略单 */
                    OptionStrategyOrderSubmit(dealInfoBean, dialogRequest)
                }
                QuoteUtils.isPrimaryMarket(counter_id) -> {
                    //一级市场
                    PrimaryOrderSubmit(dealInfoBean, dialogRequest)
                }
                TradeOrderHelper.isTradeWsEnabled() -> {
                    //开启WS下单时走WS
                    WsOrderSubmit(dealInfoBean, dialogRequest)
                }
                else -> {
                    //普通下单方式
                    SecondaryOrderSubmit(dealInfoBean, dialogRequest)
                }
            }

        }
    }


    interface SubmitCallback {
        //showCounterName,下单的标题
        //showOperate， 带操作的展示
        //showAmount 带金额的展示
        fun onSuccess(result: Order?)
        fun onError(
            code: Int?,
            message: String?,
            showCounterName: String?,
            showOperate: String?,//操作文案，带操作+对应操作文案，如买入，卖出，买入期权
            showAmount: String?,
        )
    }

    /**
     * Every field except the price comes from dialogRequest, and a null price becomes an empty
     * string; 1 and "OQ" are always passed as written. If dialogRequest is null, a fresh
     * OrderCompose is returned with no fields reset.
     */
    fun buildOrderCompose(limit_price: String?): OrderCompose {
        val orderCompose = OrderCompose()
        dialogRequest?.apply {
            orderCompose.resetOrderFields(
                limit_price ?: "",
                counterId,
                quantity,
                action,
                orderType,
                timeInForce,
                settlementCurrency,
                1,
                "OQ",
                stockName
            )
        }
        return orderCompose
    }

    //失败时按订单内容生成展示文案并回调
    fun reportError(
        code: Int?,
        message: String?,
        limit_price: String?,
        iSubmitOrder: SubmitCallback,
    ) {
        // Used by the primary and secondary handlers. Unlike the strategy path, the title comes
        // from getOrderTitle rather than a combine code.
        val orderCompose = this.buildOrderCompose(limit_price)
        iSubmitOrder.onError(
            code,
            message,
            OrderUtils.getOrderTitle(
                AppContextHolder.getContext(),
                orderCompose
            ),
            OrderUtils.getOrderDescription(AppContextHolder.getContext(), orderCompose),
            OrderUtils.getOrderSubtitle(AppContextHolder.getContext(), orderCompose)
        )
    }
}
