package com.melritec.android.mdtrade.export.util

import android.view.View
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.melritec.trade.R
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.WealthService

/** Shared texts and values of the order form's widgets. */
object StockDealStyler {
    val instance: StockDealStyler get() = this

    /** Shakes [view] sideways to point at a field that still needs a value. */
    @JvmStatic
    fun shake(view: View?) {
        view?.startAnimation(TranslateAnimation(0f, 12f, 0f, 0f).apply {
            duration = 400
            interpolator = CycleInterpolator(3f)
        })
    }

    /** The rebate still available on commissions: the account's remaining rebate, 0 when none. */
    @JvmStatic
    fun rebateLimit(dealInfoBean: DealInfoBean?): Float =
        dealInfoBean?.comm_remain?.replace(",", "")?.toFloatOrNull() ?: 0f

    /** How many times a conditional order triggered; empty when it never did. */
    @JvmStatic
    fun formatTriggerCount(triggerCount: String?): String {
        val count = triggerCount?.trim()?.toIntOrNull() ?: return ""
        return if (count > 0) count.toString() else ""
    }

    /** Plays an animation from the app's assets once in the view. */
    @JvmStatic
    fun playLottie(view: LottieAnimationView, assetName: String) {
        view.setAnimation(assetName)
        view.repeatCount = 0
        view.playAnimation()
    }

    /** The tag of an amount row: "receive" for money coming in, "pay" otherwise, in the side's colour. */
    @JvmStatic
    fun setIncomeTagStyle(tagView: TextView?, isIncome: Boolean, orderAction: Int?) {
        tagView ?: return
        tagView.setText(if (isIncome) R.string.trade_amount_tag_receive else R.string.trade_amount_tag_pay)
        tagView.setTextColor(ContextCompat.getColor(tagView.context, if (isIncome) R.color.trade_income_color else R.color.trade_pay_color))
    }

    /** The estimated financing interest with the trade currency; empty when there is none. */
    @JvmStatic
    fun formatEstimateFinancingFee(fee: String?, dealInfoBean: DealInfoBean?): String {
        if (fee.isNullOrEmpty()) return ""
        val currency = dealInfoBean?.tradeCurrency ?: ""
        return "$fee $currency".trim()
    }

    /** The average cost after the order, with the currency; "--" when it is not known. */
    @JvmStatic
    fun formatAvgCost(counterId: String?, avgCost: String, currency: String?): String =
        if (avgCost.isEmpty()) "--" else "$avgCost ${currency ?: ""}".trim()

    /** The arrow that shows whether the order raises (up) or lowers the holding's average cost; 0 when it keeps it or nothing is held. */
    @JvmStatic
    fun getAvgCostImage(counterId: String?, avgCost: String): Int {
        val cost = avgCost.replace(",", "").toBigDecimalOrNull() ?: return 0
        val wealth = AppRoutes.instance.openWealthService().navigate().get() as? WealthService ?: return 0
        val held = wealth.getHoldingsByCode(counterId)?.firstOrNull()?.cost_price?.replace(",", "")?.toBigDecimalOrNull() ?: return 0
        return when {
            cost > held -> R.drawable.trade_ic_cost_up
            cost < held -> R.drawable.trade_ic_cost_down
            else -> 0
        }
    }

    /** The option's P/L estimate shows for a buy, and for a sell that closes a held position ([costPrice] non-zero). */
    @JvmStatic
    fun shouldShowProfitLoss(direction: String, costPrice: Double): Boolean = direction == "1" || costPrice != 0.0
}
