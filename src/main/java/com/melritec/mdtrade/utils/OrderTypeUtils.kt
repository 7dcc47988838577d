package com.melritec.mdtrade.utils

/** Order-type groups used by the order-type menu. */
object OrderTypeUtils {
    /** Conditional types: triggered by a price (LIT, MIT) or trailing the market (TSL...). */
    @JvmStatic
    fun isConditionOrderType(orderType: String?): Boolean =
        orderType in arrayOf("LIT", "MIT") || OrderTypeHelper.isTrailingOrder(orderType)
}
