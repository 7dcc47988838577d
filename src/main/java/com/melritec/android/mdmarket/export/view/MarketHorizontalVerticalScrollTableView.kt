package com.melritec.android.mdmarket.export.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A table of the market lists that scrolls both ways: its rows stand one under another. For a
 * list share it draws itself whole, the rows beyond the screen included.
 */
class MarketHorizontalVerticalScrollTableView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    /** Measures and lays out every row at the table's width, so that the snapshot holds them all. */
    fun prepareSnapshot() {
        measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        layout(left, top, left + measuredWidth, top + measuredHeight)
    }

    /** The whole table as a picture; null while it has no size. */
    fun createSnapshot(): Bitmap? {
        if (measuredWidth <= 0 || measuredHeight <= 0) return null
        val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        return bitmap
    }
}
