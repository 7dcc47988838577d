/*
 * Turns ranking indicator values into display text and text colors, driven by the indicator's
 * format and color fields. The instance resolves day and night text colors once from the given
 * context, then checks night mode on each color request. Only values under the "volatile" color
 * type get rise or fall colors from the account service. The static format can be used without an
 * instance, and it turns empty input into "--".
 */
package com.melritec.market.mvp.ui.utils

import android.content.Context
import androidx.core.content.ContextCompat
import com.melritec.common.kotlin.extends_.toDoubleOrDefault
import com.melritec.common.kotlin.extends_.toDoubleSafely
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.core.uitls.NumberUtils2
import com.melritec.market.R
import com.melritec.market.mvp.ui.fragment.market.entity.MarketRankIndicator
import com.ll.chart.compat.ChartFormatter

/**
 * Both colors are read once at construction, while night mode is read on every colorFor call.
 */
class MarketRankFormatter(context: Context) {

    private val accountService: AccountService =
        AppRoutes.instance.openAccountService().execute().service

    private val textColor: Int =
        ContextCompat.getColor(context, R.color.text_color_1)

    private val textColorNight: Int =
        ContextCompat.getColor(context, R.color.text_color_1_night)

    fun formatIndicatorValue(value: String?, indicator: MarketRankIndicator?): String {
        // A null value or indicator returns the value, or "" if it is null, rather than "--". Only
        // an empty value with a non-null indicator yields "--".
        if (value == null || indicator == null) {
            return value.orEmpty()
        }
        val type = indicator.format
        if (value.isEmpty()) {
            return EMPTY_VALUE
        }
        return format(value, type)
    }

    fun colorFor(value: String?, indicator: MarketRankIndicator?): Int {
        // isNightMode selects the night text color as the fallback for every non-colored case
        // below.
        val defaultColor = if (accountService.isNightMode) {
            textColorNight
        } else {
            textColor
        }
        if (value == null || indicator == null) {
            return defaultColor
        }

        val type = indicator.color
        // Text that cannot be parsed counts as 0.0, so it falls through to the default color.
        val valueNum = value.toDoubleOrDefault(0.0)
        if (value.isEmpty()) {
            return defaultColor
        }
        // Positive values get getDefaultColor and negative values get getTextColor. Zero and any
        // other color type keep the default color.
        if (type == "volatile") {
            if (valueNum > 0) {
                return accountService.getDefaultColor()
            } else if (valueNum < 0) {
                return accountService.getTextColor()
            }
        }

        return defaultColor
    }

    companion object {

        const val EMPTY_VALUE = "--"

        @JvmStatic
        fun format(value: String?, type: String?): String {
            // Null or empty input gives "--" before any type is checked. An unknown type returns
            // the value unchanged.
            if (value.isNullOrEmpty()) {
                return EMPTY_VALUE
            }
            var result: String? = value
            when (type) {
                "percent" -> {
                    result = QuoteUtils.formatPercent(value.toDoubleSafely())
                }
                "percent_0" -> {
                    result = QuoteUtils.formatPercentNoDecimal(value.toDoubleSafely())
                }
                "percent_signed" -> {
                    result = QuoteUtils.formatSignedPercent(value.toDoubleSafely())
                }
                "big" -> {
                    // A literal "0" stays "0" instead of being formatted.
                    if (value != "0") {
                        result = ChartFormatter.formatBigNumber(value.toDoubleSafely(), true, true)
                    }
                }
                "big_signed" -> {
                    // Returns early, adding "+" only for values greater than zero. Negative values
                    // keep whatever sign formatAmount produces.
                    return (if (NumberUtils2.parseDouble(value) > 0) {
                        "+"
                    } else {
                        ""
                    }) + ChartFormatter.formatAmount(value.toDoubleSafely(), true)
                }
                else -> {
                }
            }
            return result!!
        }
    }
}
