/*
 * Card that shows open, high, close, low, amount, change amount and change rate for one quote
 * entry, laid out from an inflated layout. bindEntry formats the prices with the caller's
 * DecimalFormat and measures change against the previous entry's close. It colors both change
 * fields with one of three account-service colors, chosen by the sign of the change. The rounded
 * background is built in init and built again in applySkin.
 */
package com.melritec.market.mvp.ui.widget.liveTrading

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.melritec.common.kotlin.extends_.bindView
import com.melritec.common.kotlin.extends_.dpToPx
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.utils.DrawableUtils
import com.melritec.core.uitls.NumberFormatUtils
import com.melritec.core.uitls.NumberUtils
import com.melritec.core.uitls.TextViewUtils
import com.melritec.market.R
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockDetailFormatter
import quote.QuoteData
import java.text.DecimalFormat
import skin.support.constraint.SkinCompatConstraintLayout

class LiveTradingKlineParamsDetail(context: Context, attrs: AttributeSet?) : SkinCompatConstraintLayout(context, attrs) {
    /**
     * Each bindView lazy resolves its view on first access, which happens only after init has
     * inflated the layout into this view.
     */
    private val openViewLazy = bindView<TextView>(R.id.tv_open)
    private val tvOpen by openViewLazy

    private val highViewLazy = bindView<TextView>(R.id.tv_high)
    private val tvHigh by highViewLazy

    private val closeViewLazy = bindView<TextView>(R.id.tv_close)
    private val tvClose by closeViewLazy

    private val lowViewLazy = bindView<TextView>(R.id.tv_low)
    private val tvLow by lowViewLazy

    private val amountViewLazy = bindView<TextView>(R.id.tv_amount)
    private val tvAmount by amountViewLazy

    private val changeAmountViewLazy = bindView<TextView>(R.id.tv_change_amount)
    private val tvChangeAmount by changeAmountViewLazy

    private val changeRateViewLazy = bindView<TextView>(R.id.tv_change_rate)
    private val tvChangeRate by changeRateViewLazy

    /**
     * Supplies the three colors used to color the change fields by sign.
     */
    private val accountService: AccountService = (AppRoutes.instance.openAccountService().routeService().target() as AccountService)

    init {
        // attachToRoot is true, so the inflated children become children of this layout and the
        // bound ids resolve inside it.
        LayoutInflater.from(context).inflate(R.layout.market_view_param_detail_live_trading, this, true)
        // Eight equal 8dp radii give every corner the same rounding.
        background = DrawableUtils.getRoundRectDrawable(
            R.color.front_bg_color_1, floatArrayOf(
                8.dpToPx(), 8.dpToPx(), 8.dpToPx(), 8.dpToPx(), 8.dpToPx(), 8.dpToPx(), 8.dpToPx(), 8.dpToPx()
            )
        )
    }

    /**
     * A null entry returns without touching any view, so the previous values stay on screen.
     */
    fun bindEntry(entry: QuoteData?, preEntry: QuoteData?, lastDoneDecimalFormat: DecimalFormat, counterId: String) {
        if (entry != null) {
            val h = entry.high.value
            val o = entry.open.value
            val l = entry.low.value
            val c = entry.close.value
            TextViewUtils.setText(tvOpen, NumberFormatUtils.format(o.toString(), lastDoneDecimalFormat))
            TextViewUtils.setText(tvHigh, NumberFormatUtils.format(h.toString(), lastDoneDecimalFormat))
            TextViewUtils.setText(tvClose, NumberFormatUtils.format(c.toString(), lastDoneDecimalFormat))
            TextViewUtils.setText(tvLow, NumberFormatUtils.format(l.toString(), lastDoneDecimalFormat))
            StockDetailFormatter.setValueTextDefault(tvAmount, entry.amount.value.toString(), counterId, context)
            // Change is measured against the previous entry's close, or this entry's own reference price
            val preClose = preEntry?.close?.value ?: entry.prevClose.value
            val chg = NumberUtils.subtract(c.toString(), preClose.toString())
            TextViewUtils.setText(tvChangeAmount, QuoteUtils.formatChangeAmount(chg, lastDoneDecimalFormat))
            TextViewUtils.setText(tvChangeRate, QuoteUtils.formatChangeRate(NumberUtils.divide(chg, preClose)))
            // A positive change uses getDefaultColor, exactly 0.0 uses getAccentColor, and any
            // negative value uses getTextColor.
            if (chg > 0) {
                tvChangeAmount.setTextColor(accountService.getDefaultColor())
                tvChangeRate.setTextColor(accountService.getDefaultColor())
            } else if (chg == 0.0) {
                tvChangeAmount.setTextColor(accountService.getAccentColor())
                tvChangeRate.setTextColor(accountService.getAccentColor())
            } else {
                tvChangeAmount.setTextColor(accountService.getTextColor())
                tvChangeRate.setTextColor(accountService.getTextColor())
            }


        }
    }

    /**
     * The background is rebuilt here so that front_bg_color_1 is resolved again under the newly
     * applied skin.
     */
    override fun applySkin() {
        super.applySkin()
        background = DrawableUtils.getRoundRectDrawable(
            R.color.front_bg_color_1, floatArrayOf(
                8.dpToPx(), 8.dpToPx(), 8.dpToPx(), 8.dpToPx(), 8.dpToPx(), 8.dpToPx(), 8.dpToPx(), 8.dpToPx()
            )
        )
    }
}
