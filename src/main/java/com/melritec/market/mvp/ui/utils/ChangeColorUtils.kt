/*
 * Maps a signed change string to a color from the account service: positive values or "+∞" get the
 * default color, negative values the text color, and zero, null or "--" the accent color.
 */
package com.melritec.market.mvp.ui.utils

import com.melritec.common.kotlin.extends_.toSafeFloat
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService

object ChangeColorUtils {

    /**
     * 根据value获取颜色对应的色值
     */
    fun getChangeColor(value: String?): Int {
        val service: AccountService = AppRoutes.instance.openAccountService().route().navigation() as AccountService
        return if (value != null && value != "--") {
            if (value == "+∞") {
                service.getDefaultColor()
            } else {
                // The percent sign is stripped before parsing, so "-1.5%" becomes -1.5 and takes
                // the text color.
                val d: Float = (value.replace("%","") as String).toSafeFloat()
                when {
                    d > 0 -> service.getDefaultColor()
                    d < 0 -> service.getTextColor()
                    else -> service.getAccentColor()
                }
            }
        } else {
            service.getAccentColor()
        }
    }
}
