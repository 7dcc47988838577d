package com.melritec.android.mdtrade.export.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import android.content.Context
import com.melritec.trade.R

/**
 * One row of an order list: a parent order, or one of its attached orders or legs (then
 * [currentOrder] is that child and [order] its parent).
 */
class OrderCompose(
    var order: Order? = null,
    var attachedOrder: Order? = null,
    var triggerStatus: Int? = null,
    var legOrder: Order? = null
) : Parcelable {
    @get:JvmName("currentOrderValue")
    val currentOrder: Order? get() = attachedOrder ?: legOrder ?: order

    fun getCurrentOrder(): Order? = currentOrder

    private fun current(): Order = currentOrder ?: Order().also { order = it }

    val isAttach: Boolean get() = attachedOrder != null
    val isLeg: Boolean get() = legOrder != null
    val isMuliLeg: Boolean get() = order?.isMuliLeg == true
    val isOptionLegOrder: Boolean get() = isLeg && order?.multi_leg != null
    val isOrderHasAttachedOrders: Boolean get() = !isAttach && !order?.attached_orders.isNullOrEmpty()

    val id: String? get() = currentOrder?.id
    val orderId: String? get() = currentOrder?.order_id ?: currentOrder?.id
    val counterId: String? get() = currentOrder?.counter_id
    val counter_id: String? get() = currentOrder?.counter_id
    val name: String? get() = currentOrder?.name
    val stock_name: String? get() = currentOrder?.stock_name ?: currentOrder?.name
    val status: String? get() = currentOrder?.status
    val order_type: String? get() = currentOrder?.order_type
    val price: String? get() = currentOrder?.price
    val quantity: String? get() = currentOrder?.quantity
    val executed_qty: String? get() = currentOrder?.executed_qty
    val action: Int get() = currentOrder?.action ?: 0
    val currency: String? get() = currentOrder?.currency
    val trade_currency: String? get() = currentOrder?.trade_currency
    val trigger_price: String? get() = currentOrder?.trigger_price
    val trigger_status: Int? get() = triggerStatus ?: currentOrder?.trigger_status
    val trigger_count: String? get() = currentOrder?.trigger_count
    val tailing_amount: String? get() = currentOrder?.tailing_amount
    val tailing_percent: String? get() = currentOrder?.tailing_percent
    val limit_offset: String? get() = currentOrder?.limit_offset
    val limit_depth_level: Int? get() = currentOrder?.limit_depth_level
    val limitDepthLevel: Int? get() = limit_depth_level
    val ploy_type: Int? get() = currentOrder?.ploy_type
    val trend: String? get() = currentOrder?.trend
    val button_control: Order.ButtonControl? get() = currentOrder?.button_control
    val isTriggered: Boolean get() = currentOrder?.isTriggered == true
    val account_channel: String? get() = order?.account_channel
    val org_id: String? get() = order?.org_id
    val aaid: String? get() = order?.aaid
    val grid_status: String? get() = currentOrder?.grid_status
    val current_millisecond: Long get() = currentOrder?.current_millisecond ?: 0L
    val timeInForce: String? get() = currentOrder?.time_in_force
    val isShowCancel: Boolean get() = button_control?.withdraw == true
    val isShowEdit: Boolean get() = button_control?.replace == true
    val showExecutedAllQty: Boolean get() = executed_qty != null && executed_qty == quantity
    val actionDescribe: Int? get() = when (action) {
        1 -> R.string.trade_buy
        2 -> R.string.trade_sell
        else -> null
    }
    val operateDirection: String? get() = order?.let { if (it.action == 2) "CLOSE" else "OPEN" }

    private fun attached(type: Int) = order?.attached_orders?.firstOrNull { it.attached_type == type }
    val modifyAdditionType: Int get() = order?.attached_orders?.fold(0) { acc, it -> acc or it.attached_type } ?: 0
    val additionProfitTriggerPrice: String? get() = attached(1)?.trigger_price
    val additionLossTriggerPrice: String? get() = attached(2)?.trigger_price
    val attachedProfitTakerSubmitPrice: String? get() = attached(1)?.price
    val attachedStopLossSubmitPrice: String? get() = attached(2)?.price
    val attachExpireTime: String? get() = order?.expire_time
    val activateOrderType: String? get() = attached(1)?.order_type ?: attached(2)?.order_type
    val activateRth: String? get() = order?.force_only_rth

    /** The id of the attached order of the given type (1 take-profit, 2 stop-loss). */
    fun getAttachOrderId(type: Int): String? = attached(type)?.order_id

    fun getOptionLegStrategy(): OptionStrategyLeg? = order?.multi_leg?.let { OptionStrategyLeg.fromMultiLeg(it) }

    /** The price line and the executed line of the row. */
    fun getOrderPriceExecuteDisplay(context: Context): Array<String> {
        val current = currentOrder
        val priceText = current?.price?.takeIf { it.isNotEmpty() } ?: current?.trigger_price ?: "--"
        val executed = "${current?.executed_qty ?: "0"}/${current?.quantity ?: "0"}"
        return arrayOf(priceText, executed)
    }

    fun resetOrderFields(
        price: String, counterId: String?, quantity: String?, action: Int, orderType: String?, timeInForce: Int,
        currency: String?, trend: Int, status: String?, name: String?
    ) {
        val o = current()
        o.price = price
        o.counter_id = counterId
        o.quantity = quantity
        o.action = action
        o.order_type = orderType
        o.time_in_force = timeInForce.toString()
        o.currency = currency
        o.trend = trend.toString()
        o.status = status
        o.name = name
    }

    fun resetModifyFields(
        quantity: String?, price: String?, triggerPrice: String?, tailingAmount: String?, tailingPercent: String?, limitOffset: String?
    ) {
        val o = current()
        o.quantity = quantity
        o.price = price
        o.trigger_price = triggerPrice
        o.tailing_amount = tailingAmount
        o.tailing_percent = tailingPercent
        o.limit_offset = limitOffset
    }

    override fun describeContents(): Int = 0

    /** Travels between screens as its JSON form. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderCompose> {
            override fun createFromParcel(source: Parcel): OrderCompose = Gson().fromJson(source.readString(), OrderCompose::class.java)

            override fun newArray(size: Int): Array<OrderCompose?> = arrayOfNulls(size)
        }
    }
}
