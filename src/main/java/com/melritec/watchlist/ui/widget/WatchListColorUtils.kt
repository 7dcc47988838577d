package com.melritec.watchlist.ui.widget

import com.melritec.android.mdaccount.export.entity.WatchListHeaderData
import com.melritec.common.kotlin.extends_.toSafeFloat
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService

/** Text colours of the watchlist cells: the change columns follow the sign, others are plain. */
object WatchListColorUtils {
    private val signed = setOf("chg", "chg_val")

    @JvmStatic
    fun textColor(text: String, type: WatchListHeaderData, isVAHK: Boolean = false): Int {
        val service = AppRoutes.instance.openAccountService().route().navigation() as AccountService
        if (type.key !in signed || text == "--") {
            return service.getAccentColor()
        }
        val d = text.replace("%", "").replace("+", "").toSafeFloat()
        return when {
            text.startsWith("+∞") || d > 0 -> service.getDefaultColor()
            d < 0 -> service.getTextColor()
            else -> service.getAccentColor()
        }
    }
}
