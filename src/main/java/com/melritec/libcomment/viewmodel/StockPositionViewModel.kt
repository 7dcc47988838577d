package com.melritec.libcomment.viewmodel

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melritec.common.global.entity.StockHold

/**
 * The rich editor's holding card: the holdings chosen are drawn as a card in the light and the
 * dark theme ([positionBitmaps]: light, dark, and the light one again as the share image); the
 * preview shows the light card.
 */
class StockPositionViewModel : ViewModel() {
    private val preview = MutableLiveData<Bitmap>()
    private var bitmaps: Array<Bitmap?> = arrayOfNulls(3)

    /** One holding on the card (it is drawn narrower). */
    var singlePosition = true

    fun previewBitmap(): LiveData<Bitmap> = preview

    fun positionBitmaps(): Array<out Bitmap?> = bitmaps

    fun resetPosition() {
        bitmaps = arrayOfNulls(3)
        singlePosition = true
    }

    fun setPositions(holds: List<StockHold>) {
        singlePosition = holds.size <= 1
        val lines = holds.map { "${it.name ?: it.counter_id}  ${it.quantity ?: ""}" }
        val light = draw(lines, Color.WHITE, Color.BLACK)
        bitmaps = arrayOf(light, draw(lines, Color.BLACK, Color.WHITE), light)
        preview.value = light
    }

    private fun draw(lines: List<String>, background: Int, text: Int): Bitmap {
        val width = if (singlePosition) 382 else 590
        val bitmap = Bitmap.createBitmap(width, LINE * (lines.size.coerceAtLeast(1) + 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(background)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = text; textSize = LINE / 2f }
        lines.forEachIndexed { i, line -> canvas.drawText(line, LINE / 2f, LINE * (i + 1f), paint) }
        return bitmap
    }

    private companion object {
        const val LINE = 48
    }
}
