package formatter

import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService

/** Text helpers of the market screens. */
object ContentFormatter {

    /**
     * The colour of a signed figure ("+1.2", "-3%", "0"): the user's up colour above zero, the down
     * colour below, the flat colour for zero or text that is not a number.
     */
    @JvmStatic
    fun getTrendColor(value: String?): Int {
        val account = AppRoutes.instance.openAccountService().navigation().target() as AccountService
        val number = value?.trim()?.removeSuffix("%")?.replace(",", "")?.toBigDecimalOrNull()
        return when {
            number == null || number.signum() == 0 -> account.getAccentColor()
            number.signum() > 0 -> account.getDefaultColor()
            else -> account.getTextColor()
        }
    }
}
