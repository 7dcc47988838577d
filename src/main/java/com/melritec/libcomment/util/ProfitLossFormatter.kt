/*
 * Builds a profit and loss summary as one colored span. Both the sign and the color are decided by
 * the percent string rather than the amount.
 */
package com.melritec.libcomment.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.melritec.common.kotlin.extends_.toSafeDouble
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.core.uitls.NumberUtils2

object ProfitLossFormatter {

    /**
     * Looks up AccountService through the router on each call. Positive rates get its default
     * color, negative ones its text color, and zero or unparsable ones its accent color.
     */
    private fun getAmountColor(rate: String): Int {
        val config = AppRoutes.instance.openAccountService().build().navigation() as AccountService
        val value = rate.toDoubleOrNull() ?: 0.0
        var color = config.getAccentColor()
        if (value > 0) {
            color = config.getDefaultColor()
        } else if (value < 0) {
            color = config.getTextColor()
        }
        return color
    }

    private fun signAmount(amount: String, per: String): String =
        if (per.toSafeDouble() > 0) "+$amount" else amount

    /**
     * For example, (true, "12.5", "USD", "0.03") gives "+12.5 USD " followed by the formatted
     * percent, all in the positive color. With showAmount false only the percent remains.
     */
    fun formatProfitLoss(
        showAmount: Boolean,
        sumPlAmount: String,
        currency: String,
        per: String,
    ): SpannableStringBuilder {
        val formattedPer = NumberUtils2.formatPercent(per)
        val amount = signAmount(sumPlAmount, per)
        val summary: String = if (showAmount) {
            "$amount $currency $formattedPer"
        } else {
            formattedPer
        }
        return SpannableStringBuilder.valueOf(summary).apply {
            val color = getAmountColor(per)
            setSpan(ForegroundColorSpan(color), 0, summary.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
