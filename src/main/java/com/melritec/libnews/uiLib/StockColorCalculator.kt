package com.melritec.libnews.uiLib

import androidx.annotation.ColorInt
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService

/** The colour of a price change: the rise colour above zero, the fall colour below, the text colour when flat or unknown. */
class StockColorCalculator(@ColorInt private val riseColor: Int, @ColorInt private val flatColor: Int) {
    fun getColor(change: String?): Int {
        val value = change?.trimEnd('%')?.toDoubleOrNull() ?: return flatColor
        return when {
            value > 0 -> riseColor
            value < 0 -> (AppRoutes.instance.openAccountService().navigation().target() as AccountService).getFallColor()
            else -> flatColor
        }
    }
}
