package com.melritec.market.mvp.ui.widget.concept

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService

/**
 * One bar split in the shares of rising, flat and falling stocks, in the user's up, flat and
 * down colours (an empty grey bar before any count).
 */
class RiseDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var counts = intArrayOf(0, 0, 0)

    fun setData(rise: Int, flat: Int, fall: Int) {
        counts = intArrayOf(rise.coerceAtLeast(0), flat.coerceAtLeast(0), fall.coerceAtLeast(0))
        invalidate()
    }

    /** The bar's share of rising, flat and falling stocks, each 0..1. */
    fun shares(): FloatArray {
        val total = counts.sum()
        return FloatArray(3) { if (total == 0) 0f else counts[it].toFloat() / total }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val account = AppRoutes.instance.openAccountService().navigation().target() as AccountService
        val colors = intArrayOf(account.getDefaultColor(), account.getAccentColor(), account.getTextColor())
        val shares = shares()
        if (counts.sum() == 0) {
            paint.color = 0xFFDDDDDD.toInt()
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
            return
        }
        var left = 0f
        for (i in 0..2) {
            val right = left + shares[i] * width
            paint.color = colors[i]
            canvas.drawRect(left, 0f, right, height.toFloat(), paint)
            left = right
        }
    }
}
