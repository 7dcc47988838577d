package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.melritec.common.global.constant.CommonConst
import deal.DealStockInterface
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The quantity input's position popup: one row per share of the most the order can take (all,
 * 1/2, 1/3, 1/4, as CommonConst.PositionRatio names them); a tap closes the popup and picks it.
 */
abstract class WareHousePopupBaseView(context: Context) : LinearLayout(context) {
    private var dealStockInterface: DealStockInterface? = null
    private var onDismiss: (() -> Unit)? = null
    private var onPick: ((Double) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    fun bind(dealStockInterface: DealStockInterface?, onDismiss: () -> Unit, onPick: (Double) -> Unit) {
        this.dealStockInterface = dealStockInterface
        this.onDismiss = onDismiss
        this.onPick = onPick
        refresh(null)
    }

    /** The most the order can take in this view's unit; zero when it is not known. */
    protected abstract fun maxValue(dealStockInterface: DealStockInterface?): BigDecimal

    /** The decimals a picked share keeps. */
    protected abstract fun scale(dealStockInterface: DealStockInterface?): Int

    /** The most the order can take, as the popup's title shows it; empty when it is not known. */
    fun getQtyDisplayStr(dealStockInterface: DealStockInterface?): String {
        val max = maxValue(dealStockInterface)
        return if (max.signum() > 0) max.stripTrailingZeros().toPlainString() else ""
    }

    fun refresh(owner: LifecycleOwner?) {
        removeAllViews()
        val max = maxValue(dealStockInterface)
        for (ratio in 1..4) {
            val share = max.divide(BigDecimal(ratio), scale(dealStockInterface), RoundingMode.DOWN)
            addView(TextView(context).apply {
                setText(CommonConst.PositionRatio.getNameRes(ratio))
                setPadding(24, 16, 24, 16)
                setOnClickListener {
                    onDismiss?.invoke()
                    onPick?.invoke(share.toDouble())
                }
            })
        }
    }

    /** Buying: what the cash buys; selling: the holding that can be sold. */
    protected fun maxQuantity(dealStockInterface: DealStockInterface?): BigDecimal {
        val info = dealStockInterface?.getDealInfoBean() ?: return BigDecimal.ZERO
        val max = if (info.orderAction == 2) info.holdCanSellNum.toString()
        else dealStockInterface.getViewModel()?.getCashCanBuyCountLiveData()?.value ?: info.cashCanBuyCount
        return max?.replace(",", "")?.toBigDecimalOrNull() ?: BigDecimal.ZERO
    }
}

/** Shares of the most the order can take, in quantity. */
class WareHousePopupNumView(context: Context) : WareHousePopupBaseView(context) {
    override fun maxValue(dealStockInterface: DealStockInterface?): BigDecimal = maxQuantity(dealStockInterface)

    override fun scale(dealStockInterface: DealStockInterface?): Int =
        dealStockInterface?.getViewModel()?.getQuantityDecimalCount(false) ?: 0
}

/** Shares of the most the order can take, in amount (quantity times the order's price). */
class WareHousePopupAmountView(context: Context) : WareHousePopupBaseView(context) {
    override fun maxValue(dealStockInterface: DealStockInterface?): BigDecimal {
        val price = dealStockInterface?.getViewModel()?.getSubmitPrice() ?: BigDecimal.ZERO
        return maxQuantity(dealStockInterface).multiply(price)
    }

    override fun scale(dealStockInterface: DealStockInterface?): Int = 2
}
