package com.melritec.watchlist.export.widget.draw

import android.graphics.Paint

/**
 * The drawing language of the watchlist rows: a layer's callback fills a [DrawLayerBuilder] with
 * text cells, and [BaseDrawLayerView] draws them on its canvas and sends taps to their click
 * actions.
 */
object DrawLayerDsl {

    /** One text at a place: x is the left, centre or right edge as align says, y the baseline. */
    class TextCell {
        var text: String = ""
        var x = 0f
        var y = 0f
        var textSize = 0f
        var color = 0
        var align: Paint.Align = Paint.Align.LEFT
        /** Fill behind the text, 0 for none; the box is [x] .. [x] + [boxWidth] wide, left-aligned. */
        var background = 0
        var boxWidth = 0f
        var onClick: (() -> Unit)? = null
    }

    /** Collects the cells of one row; width and height are the view's own. */
    class DrawLayerBuilder(val width: Float, val height: Float) {
        val cells = ArrayList<TextCell>()

        fun text(block: TextCell.() -> Unit) {
            cells.add(TextCell().apply(block))
        }
    }
}
