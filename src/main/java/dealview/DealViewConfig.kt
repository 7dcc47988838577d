package dealview

import com.melritec.mdtrade.utils.OrderTypeHelper
import com.melritec.mdtrade.utils.OrderTypeUtils

/** Which of the order form's inputs an order type shows, looked up by the input view's class name. */
object DealViewConfig {
    @JvmStatic
    @JvmOverloads
    fun isVisible(dealType: String?, viewName: String?, default: Boolean = true): Boolean = when (viewName) {
        // the trigger price of a conditional order
        "DealStopLossPriceInputView2" -> OrderTypeUtils.isConditionOrderType(dealType)
        "DealPriceInputView2" -> !OrderTypeHelper.isNoPriceOrderType(dealType)
        else -> default
    }
}
