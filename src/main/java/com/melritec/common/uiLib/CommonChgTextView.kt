package com.melritec.common.uiLib

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.melritec.common.global.entity.Stock
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.core.uitls.NumberUtils2

/** A counter's change as coloured text, from the quote cache. */
class CommonChgTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    enum class RateType {
        /** The change since the last year's close. */
        RATE_TYPE_YEAR
    }

    /**
     * Shows the counter's change and hands the quote, the text and its colour to [onBound]; "--"
     * without a quote or a base price.
     */
    fun bindCounter(counterId: String?, rateType: RateType, onBound: (Stock?, String, Int) -> Unit) {
        val stock = QuoteDataCenter.getInstance().getStock(counterId)
        val base = stock?.prev_year_close
        val rate = QuoteUtils.getChangeRate(base, stock?.last_done)
        val accountService = AppRoutes.instance.openAccountService().build().navigation() as AccountService
        val color = when {
            rate > 0 -> accountService.defaultColor
            rate < 0 -> accountService.textColor
            else -> accountService.accentColor
        }
        val shown = if (stock == null || NumberUtils2.parseDouble(base) == 0.0) "--" else QuoteUtils.formatChangeRate(rate)
        text = shown
        setTextColor(color)
        onBound(stock, shown, color)
    }
}
