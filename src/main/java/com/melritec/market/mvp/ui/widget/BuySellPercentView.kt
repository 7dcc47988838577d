package com.melritec.market.mvp.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import java.util.Locale

/**
 * The bar under the order book: the best bid's volume against the best ask's, the buy share from
 * the left in the buy colour and the sell share in the sell colour. Each change hands both shares
 * ("60.00%", "40.00%") to the callback; with no volume on either side the bar is split evenly.
 */
class BuySellPercentView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun interface PercentChangeCallBack {
        fun onPercentChanged(buyText: String, sellText: String)
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var callBack: PercentChangeCallBack? = null
    private var oslStyle = false
    private var buyRatio = 0.5f

    fun setPercentChangeCallBack(callBack: PercentChangeCallBack) {
        this.callBack = callBack
    }

    fun setOslStyle(osl: Boolean) {
        oslStyle = osl
    }

    fun setVolume(bidVolume: Long, askVolume: Long) {
        val total = bidVolume + askVolume
        buyRatio = if (total <= 0) 0.5f else bidVolume.toFloat() / total
        callBack?.onPercentChanged(percent(buyRatio), percent(1 - buyRatio))
        invalidate()
    }

    private fun percent(ratio: Float) = String.format(Locale.US, "%.2f%%", ratio * 100)

    override fun onDraw(canvas: Canvas) {
        val service = AppRoutes.instance.openAccountService().navigation().get() as? AccountService
        val split = width * buyRatio
        paint.color = service?.getBuyColor(oslStyle) ?: 0xFF2DB46E.toInt()
        canvas.drawRect(0f, 0f, split, height.toFloat(), paint)
        paint.color = service?.getSellColor(oslStyle) ?: 0xFFE9453C.toInt()
        canvas.drawRect(split, 0f, width.toFloat(), height.toFloat(), paint)
    }
}
