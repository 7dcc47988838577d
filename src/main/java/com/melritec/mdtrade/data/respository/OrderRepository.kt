package com.melritec.mdtrade.data.respository

import android.text.TextUtils
import com.melritec.android.mdtrade.export.entity.Order
import com.melritec.mdtrade.utils.OrderUtils
import java.math.BigDecimal

/** The prices an order sheet shows: deal price, entrusted price and average executed price. */
object OrderRepository {
    /** The executed price of a fully filled order; empty while any of it is still open. */
    @JvmStatic
    fun getDealPrice(order: Order?): String {
        order ?: return ""
        val executed = order.executed_qty?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val quantity = order.quantity?.toBigDecimalOrNull() ?: return ""
        if (TextUtils.isEmpty(order.executed_price) || executed.signum() <= 0 || executed.compareTo(quantity) != 0) return ""
        return order.executed_price
    }

    /** The entrusted price, or the order type's name for types that take no price. */
    @JvmStatic
    fun getEntrustPrice(order: Order?, isAttach: Boolean, withCurrency: Boolean): String {
        order ?: return "--"
        return OrderUtils.formatOrderPrice(order.order_type, order.trade_currency, order.price, withCurrency)
    }

    /** The average executed price so far, "--" before any fill. */
    @JvmStatic
    fun getExecutedPrice(order: Order?, withCurrency: Boolean): String {
        val price = order?.executed_price
        if (TextUtils.isEmpty(price)) return "--"
        return if (withCurrency && !TextUtils.isEmpty(order?.trade_currency)) "$price ${order?.trade_currency}" else price!!
    }
}
