package com.melritec.android.mdcomment.export.uilib.richedit.span

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.melritec.common.router.AppRoutes

/** The mark after a stock tag of a post: the trend its writer gave it (1 rising, 2 falling). */
object TrendMarker {
    object TrendIcon {
        /** The member's rise colour for 1, fall colour for 2 (flat otherwise). */
        @JvmStatic
        fun colorFor(context: Context, trend: Int): Int {
            val account = AppRoutes.instance.openAccountService().navigate().get()
            return when (trend) {
                1 -> account.getRiseColor(false)
                2 -> account.getFallColor(false)
                else -> account.getFlatColor()
            }
        }

        /** A round dot of the given side (pixels) and colour, its bounds set. */
        @JvmStatic
        fun iconFor(context: Context, sideLength: Int, color: Int): Drawable = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
            setBounds(0, 0, sideLength, sideLength)
        }
    }
}
