package ordertitle

import com.melritec.android.mdtrade.export.entity.OrderCompose
import com.melritec.common.quoteCenter.QuoteUtils

/** The title of an order in dialogs: the counter's name and its code. */
object OrderTitleHelper {
    @JvmStatic
    fun getTitle(order: OrderCompose): String {
        val name = order.name ?: ""
        val code = QuoteUtils.getCode(order.counterId) ?: ""
        return if (code.isEmpty()) name else "$name $code".trim()
    }
}
