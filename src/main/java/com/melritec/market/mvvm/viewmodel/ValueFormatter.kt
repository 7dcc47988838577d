package com.melritec.market.mvvm.viewmodel

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.market.mvp.ui.utils.ChangeColorUtils

/** Texts of the shareholder chart's rows: a change ratio as a signed percent, a value with its sign, each in the colour of its direction. */
object ValueFormatter {
    fun formatPercent(ratio: String?): CharSequence =
        QuoteUtils.formatChangeRate(ratio).let { colored(it, it) }

    fun formatSigned(value: Double, display: String): CharSequence =
        colored((if (value > 0) "+" else if (value < 0) "-" else "") + display.removePrefix("-"), value.toString())

    private fun colored(text: String, direction: String): CharSequence = SpannableString(text).apply {
        setSpan(ForegroundColorSpan(ChangeColorUtils.getChangeColor(direction)), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
