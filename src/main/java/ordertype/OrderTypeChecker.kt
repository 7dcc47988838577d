package ordertype

import com.melritec.mdtrade.utils.OrderTypeHelper

/** Order-type tests used by the pre-trade checks. */
object OrderTypeChecker {
    @JvmStatic
    fun isMarketOrderType(orderType: String?): Boolean = OrderTypeHelper.isMarketOrder(orderType)
}
