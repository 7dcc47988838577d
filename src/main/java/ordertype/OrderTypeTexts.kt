package ordertype

import com.melritec.trade.R

/** The shown names of order types (LO, MO, ELO ... and the conditional LIT/MIT/TSL by side). */
object OrderTypeTexts {
    @JvmStatic
    fun isLitType(type: String?): Boolean = type == "LIT"

    @JvmStatic
    fun getNameRes(type: String?): Int = when (type?.uppercase()) {
        "MO" -> R.string.common_mo
        "ELO" -> R.string.common_order_elo
        "ALO" -> R.string.common_order_alo
        "AO" -> R.string.common_order_ao
        "SLO" -> R.string.common_order_slo
        "ODD" -> R.string.common_order_odd
        "GT" -> R.string.common_order_gt
        "LIT" -> R.string.common_order_lit
        "MIT" -> R.string.common_order_mit
        "TSL", "TSLPAMT", "TSLPPCT" -> R.string.common_order_tslpamt
        else -> R.string.common_lo
    }

    /** A conditional type on one side: action "1" buys, any other sells. */
    @JvmStatic
    fun getConditionNameRes(type: String?, action: String?): Int {
        val buy = action == "1"
        return when (type?.uppercase()) {
            "TSL", "TSLPAMT", "TSLPPCT" -> if (buy) R.string.common_order_tsl_buy else R.string.common_order_tsl_sell
            "MIT" -> if (buy) R.string.common_order_mit_buy else R.string.common_order_mit_sell
            else -> if (buy) R.string.common_order_lit_buy else R.string.common_order_lit_sell
        }
    }
}
